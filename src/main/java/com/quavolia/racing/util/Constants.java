/*
 * Shared UI values: popup alpha, icon sizes, a tab x position and AndEngine colours whose channels
 * are 0–255 values divided by 255.
 */
package com.quavolia.racing.util;

import org.andengine.util.color.Color;

public class Constants {

	public static final float POPUP_BACKGROUND_ALPHA = 0.4f;

	public static final float MORE_INFO_SIZE = 32;
	public static final float PENCIL_SIZE = 40;

	public static final int TAB_X = 4000;

	public static final Color POPUP_WHITE_BACKGROUND 	= new Color(0.0f, 0.0f, 0.0f);
	public static final Color POPUP_BACKGROUND 	= new Color(50f / 255, 50f / 255, 50f / 255);
	public static final Color POPUP_BACKGROUND_DARK 	= new Color(30f / 255, 30f / 255, 30f / 255);
	public static final Color STANDINGS_BACKGROUND 		= new Color(0f, 0f, 0f);
	public static final Color STANDINGS_FOREGROUND 		= new Color(70f / 255, 70f / 255, 70f / 255);

}
