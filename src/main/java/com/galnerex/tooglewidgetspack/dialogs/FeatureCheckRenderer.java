/*
 * Draws a dialog row with a text, an optional icon and a checkbox bound to a boolean preference
 * named by the item's setting. getView inflates the layout once and caches it. Both the checkbox
 * listener and a click on the whole row commit the new state, so the preference follows every
 * change.
 */
package com.galnerex.tooglewidgetspack.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.tooglewidgetspack.R;

public class FeatureCheckRenderer implements ItemRenderer, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private View mView;
	
	private CheckBox mCheckbox;
	
	private TextView mText;
	private ImageView mIcon;
	private DialogItem mDialogItem;
	private SharedPreferences mPreferences;

	@Override
	public View getView(LayoutInflater inflater, DialogItem dialogItem,
			View convertView, Context context, SharedPreferences preferences) {
		// Later calls return the first view and ignore the new arguments, so one renderer serves
		// one item.
		if (mView != null) {
			return mView;
		}
		mPreferences = preferences;
		mDialogItem = dialogItem;
		mView = inflater.inflate(R.layout.dialog_feature_check_item, null);

		LinearLayout layout = (LinearLayout) mView.findViewById(R.id.feature_item);
		mText = (TextView) mView.findViewById(R.id.feature_text_text);
		mIcon = (ImageView) mView.findViewById(R.id.feature_text_icon);
		mCheckbox = (CheckBox) mView.findViewById(R.id.feature_checkbox);
		// A missing key reads as checked; the listener is attached only after this, so setting the
		// initial state writes nothing.
		mCheckbox.setChecked(mPreferences.getBoolean(mDialogItem.setting, true));
		mCheckbox.setOnCheckedChangeListener(this);
		
		layout.setOnClickListener(this);

		updateView();

		return mView;
	}

	private void updateView() {
		mText.setText(mDialogItem.textId);
		// An icon id of 0 leaves the layout's own icon in place.
		if (mDialogItem.iconId != 0) {
			mIcon.setImageResource(mDialogItem.iconId);	
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		mPreferences.edit().putBoolean(mDialogItem.setting, isChecked).commit();
	}

	@Override
	public void onClick(View v) {
		// toggle fires onCheckedChanged, which already commits; the next line then commits the
		// same value once more.
		mCheckbox.toggle();
		mPreferences.edit().putBoolean(mDialogItem.setting, mCheckbox.isChecked()).commit();
	}

}
