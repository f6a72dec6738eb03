/*
 * Animates the gallery's pages to the resting offset of a target slot over one second, using the
 * gallery's interpolator. animateTo sets the start, target and distance, and nothing in it starts
 * the animation. On each frame, applyTransformation scrolls the pages to the interpolated offset.
 * When the animation ends, getTransformation snaps all three pages to the target.
 */
package com.ralsalia.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

//
// Custom page animation.
// Performs a smooth animation between pages.
class GalleryPageAnimation extends Animation {
	
	final FlashGallery gallery;
	private boolean running = false;
	private int currentPage = 0;
	private int startOffset = 0;
	private int targetOffset = 0;
	private int distance = 0;
	
	public GalleryPageAnimation(FlashGallery g) {
		gallery =   g;
	}
	
	public void animateTo(int targetIndex) {
		if (currentPage != targetIndex) {
			if (running) {
				boolean directionCheck = gallery.previousSlot(currentPage) == targetIndex;
				// directionFlag is true when targetIndex is the previous slot and the old distance
				// was negative, or when neither holds.
				boolean directionFlag = (directionCheck == (distance < 0));
				if (directionFlag) {
					// Stop moving before changing direction
					gallery.pages[0].scrollToOffset(targetOffset, 0, currentPage);
					gallery.pages[1].scrollToOffset(targetOffset, 0, currentPage);
					gallery.pages[2].scrollToOffset(targetOffset, 0, currentPage);
				}
			}
			currentPage = targetIndex;
		}
		// The start offset is read from the new target slot's page, after currentPage has changed.
		startOffset = gallery.pages[currentPage].getScrollX();
		targetOffset = gallery.computeOffset(currentPage, currentPage);
		distance = targetOffset - startOffset;
		this.setDuration(1000); // 1 sec
		this.setInterpolator(gallery.interpolator);
		this.running = true;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime > 1.0f) interpolatedTime = 1.0f;
		// Example: start 0, distance 480 and interpolated time 0.5 give offset 240.
		int offset = startOffset + (int) (distance * interpolatedTime);
		for (int i = 0; i < 3; i++) {
			// One page is left in place: the next slot's page when distance is positive, the
			// previous slot's when it is negative. With distance 0, no page moves.
			if ((distance > 0 && i != gallery.nextSlot(currentPage))
					|| (distance < 0 && i != gallery.previousSlot(currentPage))) {
				gallery.pages[i].scrollToOffset(offset, 0, currentPage);
			}
		}
	}
	
	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		boolean transform = false;
		if (!super.getTransformation(currentTime, outTransformation)) {
			gallery.pages[0].scrollToOffset(targetOffset, 0, currentPage);
			gallery.pages[1].scrollToOffset(targetOffset, 0, currentPage);
			gallery.pages[2].scrollToOffset(targetOffset, 0, currentPage);
			running = false;
		} else {
			// While a drag is active the method returns false, reporting the animation as finished
			// to its caller, but running stays true.
			if (!gallery.dragging && !gallery.pending) {
				transform = true; // Keep animating only while not dragged
			}
		}
		return transform;
	}
}
