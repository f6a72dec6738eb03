/*
 * Draws a Gallery as a cover-flow. Static child transformations are enabled, so the framework asks
 * getChildStaticTransformation for each child; it tilts the child about the Y axis in proportion
 * to how far the child sits from the gallery center, and pushes it back by a fixed depth. The
 * center and height used there are cached in onSizeChanged and onLayout, so the tilt relies on a
 * layout having run first. A fling becomes a single D-pad step.
 */
package com.ralsalia.tools.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class Gallery3D extends Gallery {

	private Camera camera = new Camera();
	private int viewHeight;
	private int centerX;
	/**
	 * Largest tilt in degrees; computed angles are clamped to plus or minus this value.
	 */
	private int maxRotation = 60;
	private int zDepth = 60;

	public Gallery3D(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public Gallery3D(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * 取得Gallery的中心位置
	 */
	private int computeCenterX() {
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int left = paddingLeft;
		int right = getWidth() - paddingRight;

		int widthWithoutPadding = right - left;

		int galleryCenter = left + widthWithoutPadding / 2;

		return galleryCenter;

	}

	/**
	 * 取得View的中心位置
	 */
	private static int getViewCenterX(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	/**
	 * 旋转ImageView
	 */
	private void applyRotation(ImageView imageView, Transformation t, int rotation) {
		camera.save();
		camera.translate(0, 0, zDepth);
		camera.rotateY(rotation);

		final Matrix matrix = t.getMatrix();

		camera.getMatrix(matrix);
		camera.restore();
		int viewWidth = imageView.getLayoutParams().width;
		// Translating by half the view size before and after the camera matrix makes the rotation
		// pivot about the view's center instead of its top-left corner. The width comes from the
		// layout params, not from the measured width.
		matrix.preTranslate(-(viewWidth / 2), -viewHeight / 2);
		matrix.postTranslate((viewWidth / 2), (viewHeight / 2));
	}
	
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2){
		return e2.getX() > e1.getX();
	}
	
	/**
	 * 重载Gallery类中的
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int centerX = getViewCenterX(child);
		int width = child.getWidth();
		int rotationAngle = 0;

		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);

		// Every child is cast to ImageView, so the adapter has to supply ImageViews.
		if (centerX == this.centerX) {
			// 在中央不旋转
			applyRotation((ImageView) child, t, rotationAngle);
		} else {
			// The angle scales with the offset measured in child widths. A child whose center is
			// 100px left of the gallery center, with width 200, gets (100/200)*60 = 30 degrees.
			// The angle is positive left of center and negative right of it.
			rotationAngle = (int) (((float) (this.centerX - centerX) / width) * maxRotation);
			if (Math.abs(rotationAngle) > maxRotation) {
				rotationAngle = (rotationAngle < 0) ? -maxRotation : maxRotation;
			}
			applyRotation((ImageView) child, t, rotationAngle);
		}

		return true;
	}
	
	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // A rightward swipe steps to the previous item and a leftward one to the next, one item
        // per fling whatever the velocity. Returning true without calling super skips the default
        // fling scroll.
        onKeyDown(isFlingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT:KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }



	/**
	 * 布局后记录高度
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewHeight = getHeight();
	}

	/**
	 * 对尺寸改变时做调整
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = computeCenterX();
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
