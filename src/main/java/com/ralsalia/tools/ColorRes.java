/*
 * The same transparent colour resource as ColorIds, under the name cacheColor.
 */
package com.ralsalia.tools;

import com.ralsalia.R;

/** 列表缓存底色 */
public final class ColorRes {
	public static final int cacheColor = R.color.transparent;
}
