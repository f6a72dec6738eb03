/*
 * Gives drawable resource ids short names: the banner placeholder, the pull-list arrow and the
 * button backgrounds.
 */
package com.ralsalia.tools;

import com.ralsalia.R;

/** 图片资源 */
public final class DrawableIds {
	public static final int placeholder = R.drawable.default_banner;
	public static final int arrowDrawable = R.drawable.base_pull_list_msg_indicator_arrow_down_drawable;
	/**
	 * arrowDrawable and pullArrow resolve to the same drawable.
	 */
	public static final int pullArrow = R.drawable.base_pull_list_msg_indicator_arrow_down_drawable;
	/**
	 * The three status buttons share the orange background, and only the other type gets grey.
	 */
	public static final int btnStatusOne = R.drawable.btn_orange;
	public static final int btnStatusOneAlt = R.drawable.btn_orange;
	public static final int btnStatusTwo = R.drawable.btn_orange;
	public static final int btnOtherType = R.drawable.btn_grey;
}
