/*
 * Renders a color-choice row that shows a dialog item's text and icon. The row is inflated and
 * bound on the first getView call, and that same view is returned on every later call whatever
 * arguments are passed, so one renderer instance serves one item.
 */
package com.galnerex.tooglewidgetspack.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.tooglewidgetspack.R;

public class ColorTextRenderer implements ItemRenderer {

	private ImageView mIcon;
	private TextView mText;
	private View mView;
	/**
	 * The item bound on first use; later calls never rebind it.
	 */
	private DialogItem mDialogItem;

	public View getView(LayoutInflater layoutInflater, DialogItem dialogItem, View convertView, Context ctx, SharedPreferences prefs) {
		if (mView != null) {
			return mView;
		}
		mDialogItem = dialogItem;
		mView = layoutInflater.inflate(R.layout.dialog_color_text_item, null);

		mText = (TextView) mView.findViewById(R.id.color_text_text);
		mIcon = (ImageView) mView.findViewById(R.id.color_text_icon);

		updateView();

		return mView;
	}

	private void updateView() {
		// textId and iconId are resource ids taken from the item.
		mText.setText(mDialogItem.textId);
		mIcon.setImageResource(mDialogItem.iconId);
	}


}
