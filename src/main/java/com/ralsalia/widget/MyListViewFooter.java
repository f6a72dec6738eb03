/*
 * Pull-up footer for MyListView: its status row keeps its natural height, and a pull stretches the
 * space below it through the row's bottom margin, which MyListView reads and animates back to 0.
 * Hints and the upward arrow come from resources.
 */
package com.ralsalia.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsalia.R;

public class MyListViewFooter extends MyListViewStatusBar {
	public MyListViewFooter(Context context) {
		super(context);
	}

	public MyListViewFooter(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public int getBottomMargin() {
	    LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
	    return lp.bottomMargin;
	}

    public void setBottomMargin(int height) {
        // Negative values are ignored and leave the margin unchanged; 0 is the resting value.
        if (height >= 0) {
            LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
            lp.bottomMargin = height;
            contentLayout.setLayoutParams(lp);
        }
    }

    @Override
    protected int getContentHeight() {
        // Unlike the header, the footer's row is never collapsed, so its hint is always visible
        // once attached.
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getNormalHintRes() {
        return R.string.xlistview_footer_hint_normal;
    }

    @Override
    protected int getReadyHintRes() {
        return R.string.xlistview_footer_hint_ready;
    }

    @Override
    protected int getArrowRes() {
        return R.drawable.base_pull_list_msg_indicator_arrow_up_drawable;
    }
}
