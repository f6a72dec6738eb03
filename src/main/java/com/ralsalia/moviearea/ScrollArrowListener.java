/*
 * Shows or hides the two scroll arrow images of MovieBuyActivity when its horizontal scrollView is
 * touched. The decision depends on how far the view is scrolled and how much content is left past
 * the right edge, compared against activity.columnWidth.
 */
package com.ralsalia.moviearea;

import android.view.MotionEvent;
import android.view.View;

class ScrollArrowListener implements View.OnTouchListener{
	
	final MovieBuyActivity activity;
	
	ScrollArrowListener(MovieBuyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// The right edge of the last child is used as the content width. In this example, the
		// content is 1000 px wide, scrollX is 300 and the view is 600 px wide, so surplusWidth is
		// 1000 - 300 - 600 = 100. If columnWidth is 120, the right arrow hides. If surplusWidth
		// exactly equals columnWidth, the arrow's visibility is left unchanged.
		int width = activity.scrollView.getChildAt(activity.scrollView.getChildCount() - 1).getRight();
		int scrollXWidth = activity.scrollView.getScrollX();
		int surplusWidth = width - scrollXWidth - activity.scrollView.getWidth();
		if (surplusWidth < activity.columnWidth) {//向右滚动的最大范围				
			activity.scrollXImage.setVisibility(View.GONE);
		} else if (surplusWidth > activity.columnWidth) {
			activity.scrollXImage.setVisibility(View.VISIBLE);
		}
		

		// The left-side image appears once the view has scrolled past one column width. When
		// scrollXWidth equals columnWidth exactly, neither branch runs.
		if (scrollXWidth > activity.columnWidth) {
			if(activity.scrollYImage.getVisibility() == View.GONE){
				activity.scrollYImage.setVisibility(View.VISIBLE);
			}
		} else if (scrollXWidth < activity.columnWidth) {
			if(activity.scrollYImage.getVisibility() == View.VISIBLE){
				activity.scrollYImage.setVisibility(View.GONE);
			}
		}

		// Returning false leaves the touch unconsumed, so the scroll view still scrolls.
		return false;
	}

}
