/*
 * Common contract for drawing one DialogItem row; DialogItem.getRenderer picks the implementation
 * from the item's id.
 */
package com.galnerex.tooglewidgetspack.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

public interface ItemRenderer {

	public View getView(LayoutInflater inflater, DialogItem dialogItem, View convertView, Context context, SharedPreferences preferences);
	
}
