/*
 * Colours are ARGB ints with an alpha of 0xFF, fully opaque, the form that TextView.setTextColor
 * takes.
 */
package com.cyvelix.config;

/**
 * The UI configs' default colours.
 */
public class ActivityUIConfigParamData {
	public static final int USER_FILED_LABEL_TEXT_COLOR = 0xFF333333;
	public static final int FEED_BACK_ITEM_TITLE_TEXT_COLOR = 0xFF333333;
	public static final int FEED_BACK_ITEM_DATE_TEXT_COLOR = 0xFF999999;
	public static final int TITLEBAR_BG = 0xFF2B7FD3;
}
