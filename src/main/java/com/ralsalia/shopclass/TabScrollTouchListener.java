/*
 * Shows or hides the tab strip's two scroll indicators on each touch. It returns false so the
 * strip still handles the touch and scrolls.
 */
package com.ralsalia.shopclass;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.ralsalia.BaseActivity;

class TabScrollTouchListener implements OnTouchListener{
	
	final ShopClassActivity activity;
	
	TabScrollTouchListener(ShopClassActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (BaseActivity.dismissPopupIfShowing()) {
			return false;
		}
		// Distance still scrollable to the right: the last child's right edge minus scrollX minus
		// the visible width. For example, 1200 − 100 − 720 = 380, and with columnWidth 400
		// scrollXIndicator hides. A value equal to columnWidth leaves the indicator unchanged.
		int width = activity.columnScroll.getChildAt(activity.columnScroll.getChildCount() - 1).getRight() 
				- activity.columnScroll.getScrollX() - activity.columnScroll.getWidth();
		int scrollX = activity.columnScroll.getScrollX();
		if(width < activity.columnWidth){//表明是最左边tab加载数据完毕还要向左滑动，之前可向右滑动
			activity.scrollXIndicator.setVisibility(View.GONE);
		}else if(width> activity.columnWidth){//表明可向右滑动
			activity.scrollXIndicator.setVisibility(View.VISIBLE);
		}
		// scrollYIndicator shows once the strip is scrolled more than one column width and hides
		// below it.
		if(scrollX>activity.columnWidth){
			if(activity.scrollYIndicator.getVisibility()!=View.VISIBLE){
				activity.scrollYIndicator.setVisibility(View.VISIBLE);
			}
			
		}else if(scrollX<activity.columnWidth){
			if(activity.scrollYIndicator.getVisibility()==View.VISIBLE){
				activity.scrollYIndicator.setVisibility(View.GONE);
			}
			
		}
		return false;
	}

}
