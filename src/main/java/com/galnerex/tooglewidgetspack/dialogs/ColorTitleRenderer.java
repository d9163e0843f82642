/*
 * Renders the color-section heading: it inflates the layout once, returns that cached view on
 * every later getView call and ignores the item, convertView, context and preferences.
 */
package com.galnerex.tooglewidgetspack.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.galnerex.tooglewidgetspack.R;

public class ColorTitleRenderer implements ItemRenderer {

	private View mView;

	public View getView(LayoutInflater layoutInflater, DialogItem dialogItem, View convertView, Context ctx, SharedPreferences prefs) {
		if (mView != null) {
			return mView;
		}
		mView = layoutInflater.inflate(R.layout.dialog_color_title_item, null);

		return mView;
	}

}
