/*
 * Describes one row of a settings dialog: id picks which renderer draws it, textId and iconId are
 * resources the renderer displays, and setting names the preference a check row reads and writes.
 * getRenderer turns the id into a renderer object.
 */
package com.galnerex.tooglewidgetspack.dialogs;

public class DialogItem {

	public static final int FEATURE_TEXT = 1;
	public static final int FEATURE_CHECK = 2;
	public static final int COLOR_TITLE = 10;
	public static final int COLOR_TEXT = 11;
	public static final int TITLE = 20;
	
	public final int id;
	public final int textId;
	public final int iconId;
	public final String setting;
	
	public DialogItem(int id, int textId, int iconId, String setting) {
		super();
		this.id = id;
		this.textId = textId;
		this.iconId = iconId;
		this.setting = setting;
	}

	/**
	 * Builds a new renderer on every call; an id outside the five constants gives null.
	 */
	public ItemRenderer getRenderer() {
		ItemRenderer renderer = null;
		switch (id) {
		case FEATURE_TEXT:
			renderer = new FeatureTextRenderer();
			break;
		case FEATURE_CHECK:
			renderer = new FeatureCheckRenderer();
			break;
		case COLOR_TITLE:
			renderer = new ColorTitleRenderer();
			break;
		case COLOR_TEXT:
			renderer = new ColorTextRenderer();
			break;
		case TITLE:
			renderer = new TitleRenderer();
			break;	
		}

		return renderer;
	}

}
