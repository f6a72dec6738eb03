/*
 * Base for the list's header and footer: a vertical LinearLayout holding an inflated status row
 * with arrow, hint text and progress bar, plus an optional extra view below it. Subclasses supply
 * the row's initial height, hint strings and arrow image, and MyListView moves setState through
 * the normal, ready and refreshing states as the user pulls and releases.
 */
package com.ralsalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsalia.R;

public abstract class MyListViewStatusBar extends LinearLayout {
	protected LinearLayout contentLayout;
	protected ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText;
	private Animation showArrowAnimation;
	private Animation hideArrowAnimation;
	private int state = STATE_NORMAL;

	final static int STATE_NORMAL = 0;
	final static int STATE_READY = 1;
	final static int STATE_REFRESHING = 2;

	public MyListViewStatusBar(Context context) {
        super(context);
        initView(context);
	}

	public MyListViewStatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView(context);
	}

    private void initView(Context context) {
        // 状态栏信息布局
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, this.getContentHeight());

        LayoutInflater factory = LayoutInflater.from(context);
        contentLayout = (LinearLayout) factory.inflate(R.layout.xlistview_status_bar, null);

        this.setOrientation(LinearLayout.VERTICAL);
        this.addView(contentLayout, lp);

        // Added after the status row, so the row is always the first child.
        View extraView = createExtraView(context);
        if (extraView != null)
            this.addView(extraView);

        // Looked up after the extra view is added, so the search covers it too; the ids belong to
        // the status row layout.
        arrowImage = (ImageView) findViewById(R.id.xlistview_status_bar_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_status_bar_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_status_bar_progressbar);

        hintText.setText(getNormalHintRes());
        arrowImage.setImageResource(getArrowRes());

        // 初始化动画
        float pivotValue = 0.5f;
        int toDegree = -180;

        // 显示动画
        showArrowAnimation = new RotateAnimation(0.0f, toDegree,
                Animation.RELATIVE_TO_SELF, pivotValue,
                Animation.RELATIVE_TO_SELF, pivotValue);
        showArrowAnimation.setDuration(200);
        showArrowAnimation.setFillAfter(true);

        // 隐藏动画
        hideArrowAnimation = new RotateAnimation(toDegree, 0.0f,
                Animation.RELATIVE_TO_SELF, pivotValue,
                Animation.RELATIVE_TO_SELF, pivotValue);
        hideArrowAnimation.setDuration(200);
        hideArrowAnimation.setFillAfter(true);
    }

    protected View createExtraView(Context context) {
        return null;
    }

    protected abstract int getContentHeight();

    public void setState(int newState) {
        // Repeating the current state does nothing, so calls on every move event do not restart
        // the arrow animation.
        if (newState == state) return;

        // Refreshing swaps the arrow for the progress bar; every other state shows the arrow and
        // hides the bar.
        if (newState == STATE_REFRESHING) {
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (newState) {
        case STATE_NORMAL:
            if (state == STATE_READY) {
                arrowImage.startAnimation(hideArrowAnimation);
            }
            if (state == STATE_REFRESHING) {
                arrowImage.clearAnimation();
            }
            hintText.setText(getNormalHintRes());
            break;
        case STATE_READY:
            if (state != STATE_READY) {
                arrowImage.clearAnimation();
                arrowImage.startAnimation(showArrowAnimation);
                hintText.setText(getReadyHintRes());
            }
            break;
        case STATE_REFRESHING:
            hintText.setText(R.string.xlistview_hint_refreshing);
            break;
        default:
        }

        state = newState;
    }

    protected abstract int getNormalHintRes();
    protected abstract int getReadyHintRes();
    protected abstract int getArrowRes();
}
