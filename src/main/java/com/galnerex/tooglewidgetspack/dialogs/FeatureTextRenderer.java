/*
 * Draws a dialog row with a text and an icon from a DialogItem, inflating the layout on the first
 * getView call and returning that same view afterwards.
 */
package com.galnerex.tooglewidgetspack.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.tooglewidgetspack.R;

public class FeatureTextRenderer implements ItemRenderer {

	private View mView;
	private TextView mText;
	private ImageView mIcon;
	private DialogItem mDialogItem;

	@Override
	public View getView(LayoutInflater inflater, DialogItem dialogItem,
			View convertView, Context context, SharedPreferences preferences) {
		// Any later call returns the cached view, even for a different item.
		if (mView != null) {
			return mView;
		}

		mDialogItem = dialogItem;
		mView = inflater.inflate(R.layout.dialog_feature_text_item, null);

		mText = (TextView) mView.findViewById(R.id.feature_text_text);
		mIcon = (ImageView) mView.findViewById(R.id.feature_text_icon);

		updateView();

		return mView;
	}

	private void updateView() {
		mText.setText(mDialogItem.textId);
		// Unlike FeatureCheckRenderer, the icon is set even when iconId is 0.
		mIcon.setImageResource(mDialogItem.iconId);
	}

}
