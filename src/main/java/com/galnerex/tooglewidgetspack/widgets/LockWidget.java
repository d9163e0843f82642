/*
 * A fixed widget that starts the lock-screen activity on each tap. It reads and saves nothing.
 */
package com.galnerex.tooglewidgetspack.widgets;

import android.content.Intent;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.lock.LockScreenAdmin;
import com.galnerex.tooglewidgetspack.settings.Constants;

/**
 * A tap locks the screen through LockScreenAdmin.LockActivity.
 */
public class LockWidget extends WidgetProvider {

	public LockWidget() {
		super(UpdateService.class, null, null);
	}

	public static class UpdateService extends WidgetUpdateService {

		public UpdateService() {
			super(LockWidget.class, R.string.lock_screen, Constants.PREF_LOCK_SCREEN_TEXT_ENABLED);
		}

		@Override
		protected void onTap() {
			// Started in a new task because the caller is a service. The redraw that follows draws
			// the same icon.
			startNewTask(new Intent(this, LockScreenAdmin.LockActivity.class));
		}

		@Override
		protected int getIcon() {
			return R.drawable.lock_yellow;
		}
	}
}
