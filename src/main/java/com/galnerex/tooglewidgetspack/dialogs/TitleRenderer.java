/*
 * Draws a title row for a dialog: it inflates the title layout once, caches it, and sets only the
 * item's text; the icon and setting fields are not read.
 */
package com.galnerex.tooglewidgetspack.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnerex.tooglewidgetspack.R;

public class TitleRenderer implements ItemRenderer {
	
	private View mView;

	private TextView mText;
	
	private DialogItem mDialogItem;

	@Override
	public View getView(LayoutInflater inflater, DialogItem dialogItem,
			View convertView, Context context, SharedPreferences preferences) {
		if (mView != null) {
			return mView;
		}

		mView = inflater.inflate(R.layout.dialog_title_item, null);

		mText = (TextView) mView.findViewById(R.id.dialog_title);
		
		// mDialogItem must be set before updateView, which reads textId from it.
		mDialogItem = dialogItem;

		updateView();

		return mView;
	}

	private void updateView() {
		mText.setText(mDialogItem.textId);
	}
	

}
