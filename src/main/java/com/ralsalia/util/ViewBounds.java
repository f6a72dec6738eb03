/*
 * Snapshots a view's size and its position from DialogUtils; read before layout, the width and
 * height come back as zero.
 */
package com.ralsalia.util;

import android.view.View;

public class ViewBounds {
	public int left = 0;
	public int top = 0;
	public int width = 0;
	public int height = 0;

	public static ViewBounds fromView(View v) {
		ViewBounds bounds = new ViewBounds();

		bounds.width = v.getWidth();
		bounds.height = v.getHeight();
		bounds.left = DialogUtils.getViewX(v);
		bounds.top = DialogUtils.getViewY(v);

		return bounds;
	}
}
