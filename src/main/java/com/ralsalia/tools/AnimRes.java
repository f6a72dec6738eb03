/*
 * Holds the id of the loading animation drawable as a named constant.
 */
package com.ralsalia.tools;

import com.ralsalia.R;

/** 加载动画（animation-list） */
public final class AnimRes {
	public static final int loadingAnimation = R.drawable.loading_animation;
}
