/*
 * Pull-down header for MyListView whose status row starts at height 0 and is opened by setting the
 * row's layout height; hints and the downward arrow come from resources.
 */
package com.ralsalia.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsalia.R;

public class MyListViewHeader extends MyListViewStatusBar {
	public MyListViewHeader(Context context) {
		super(context);
	}

	public MyListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public int getVisibleHeight() {
	    // Reports the height from the last layout pass, not the value last passed to
	    // setVisibleHeight.
	    return contentLayout.getHeight();
	}

	public void setVisibleHeight(int height) {
	    // Negative heights, such as from pushing up past closed, become 0.
	    if (height < 0) height = 0;
	    LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
	    lp.height = height;
	    contentLayout.setLayoutParams(lp);
	}

	@Override
    protected int getContentHeight() {
        return 0;
    }

	@Override
    protected int getNormalHintRes() {
        return R.string.xlistview_header_hint_normal;
    }

    @Override
    protected int getReadyHintRes() {
        return R.string.xlistview_header_hint_ready;
    }

    @Override
    protected int getArrowRes() {
        return R.drawable.base_pull_list_msg_indicator_arrow_down_drawable;
    }
}
