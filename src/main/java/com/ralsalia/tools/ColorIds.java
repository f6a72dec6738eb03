/*
 * Names the transparent colour resource used as a list's cache colour hint.
 */
package com.ralsalia.tools;

import com.ralsalia.R;

/** 列表缓存底色 */
public final class ColorIds {
	public static final int cacheColorHint = R.color.transparent;
}
