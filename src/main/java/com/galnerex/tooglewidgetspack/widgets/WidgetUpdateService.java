/*
 * Each run handles one start: an optional tap action, then a full redraw of every copy with the
 * same views, then stopSelf for that start. Subclasses supply the action, the icon and, if they
 * wish, the text. The click PendingIntent points back at the subclass itself, so each tap repeats
 * this cycle.
 */
package com.galnerex.tooglewidgetspack.widgets;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.galnerex.tooglewidgetspack.R;

/**
 * The part that every widget's UpdateService shares. It acts on a tap, then draws R.layout.widget
 * with the widget's icon and text and pushes it to every placed copy of the widget. A tap on the
 * widget starts the same service again with the TAP extra.
 */
public abstract class WidgetUpdateService extends Service {

	/**
	 * Only the click PendingIntent sets this extra. Any other start redraws without acting.
	 */
	public static final String TAP = "tap";

	private final Class<?> mWidget;
	/**
	 * String resource id of the default label.
	 */
	private final int mText;
	private final String mTextEnabled;

	/**
	 * textEnabled is the Constants preference that shows the text; it is on until set.
	 */
	protected WidgetUpdateService(Class<?> widget, int text, String textEnabled) {
		mWidget = widget;
		mText = text;
		mTextEnabled = textEnabled;
	}

	protected abstract void onTap();

	protected abstract int getIcon();

	/**
	 * Subclasses override this to show live text, such as a network name, and fall back to this
	 * label.
	 */
	protected CharSequence getText(SharedPreferences preferences) {
		return getText(mText);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The tap acts before the icon is read, so widgets that read the system at draw time show
		// the result at once.
		if (intent.getBooleanExtra(TAP, false)) {
			onTap();
		}

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget);
		views.setImageViewResource(R.id.widget_icon, getIcon());
		views.setTextViewText(R.id.title, getText(preferences));
		// The text is hidden, not emptied: it is still set, so turning the option back on needs
		// only a redraw.
		views.setViewVisibility(R.id.title, preferences.getBoolean(mTextEnabled, true) ? View.VISIBLE : View.GONE);

		// getClass gives the concrete subclass, so the tap reaches the right widget's service.
		Intent tap = new Intent(this, getClass());
		tap.putExtra(TAP, true);
		views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getService(this, 0, tap, 0));

		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		// Every placed copy of the provider gets these same views, so a tap on any copy acts for
		// all of them.
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(this, mWidget)), views);
		// stopSelf with startId stops the service only when no later start has arrived, so a tap
		// queued during this run is still handled.
		stopSelf(startId);
	}

	/**
	 * True when the widget's tap before this one came less than 500 ms ago. The time of each tap
	 * is stored, so a tap after a restart of the phone, whose clock starts again, is a single one.
	 */
	protected boolean isDoubleTap() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Keyed by subclass, so a tap on one widget never pairs with a tap on another.
		String key = getClass().getName() + ".tap";
		long now = SystemClock.elapsedRealtime();
		// A first tap finds no key, which makes since 500, not a double tap. For example, stored
		// 10000 and now 10300 give 300, a double tap; now 10600 gives 600, a single tap.
		long since = now - preferences.getLong(key, now - 500);
		preferences.edit().putLong(key, now).commit();
		return since >= 0 && since < 500;
	}

	/**
	 * Opens a screen from this service, which has no task of its own.
	 */
	protected void startNewTask(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
