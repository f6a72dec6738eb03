/*
 * Adds pull-to-refresh to a ListView. A header row is inflated, measured and hidden behind a
 * negative top padding equal to its height, and onTouchEvent runs a small state machine while the
 * list is at its top. Dragging down reveals the header by a third of the drag, moving from NONE to
 * PULL_TO_REFERSH and, once the header is fully shown, to RELEASE_TO_REFERSH; lifting in that
 * state enters REFERSHING and calls the listener. The caller must call refreshComplete to return
 * to NONE. Touches are ignored until a listener is set, and firstVisible is never written here.
 */
package com.ralsalia.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsalia.tools.ColorRes;
import com.ralsalia.tools.DrawableIds;
import com.ralsalia.tools.IdRes;
import com.ralsalia.tools.LayoutRes;
import com.ralsalia.tools.util.Logger;

import java.util.Date;

/**
 * 支持下拉刷新
 */
public class PullDownRefreshView extends ListView {

	/**
	 * Header states; updateHeaderState switches on these values and onTouchEvent moves between
	 * them.
	 */
	private static final int NONE = 3;//初始状态
	private static final int RELEASE_TO_REFERSH = 0;//释放刷新
	private static final int PULL_TO_REFERSH = 1;//下拉刷新
	private static final int REFERSHING = 2;//正在刷新

	private LayoutInflater inflater;

	private LinearLayout headerView;


	private ImageView arrowImage;

	private ProgressBar progressBar;

	private TextView statusText;

	private TextView timeText;

	private RotateAnimation flipUpAnimation;

	private RotateAnimation flipDownAnimation;

    /**
     * The owner must keep this equal to the list's first visible position, because drag tracking
     * starts only when it is 0.
     */
    public int firstVisible;
	
    private int headerHeight,headerWidth;

	/**
	 * True once the start of a drag has been recorded at the top of the list; ACTION_UP clears it.
	 */
	private boolean recording;

	private int startY;

    public int state;
	
	/**
	 * Set on entering RELEASE_TO_REFERSH, so that falling back to PULL_TO_REFERSH plays the arrow
	 * back down.
	 */
	private boolean flipped;


    private boolean refreshEnabled;
	private RefreshListener refreshListener;

	public PullDownRefreshView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setCacheColorHint(context.getResources().getColor(ColorRes.cacheColor));
		inflater = LayoutInflater.from(context);

		headerView = (LinearLayout) inflater.inflate(LayoutRes.headerLayout, null);
		arrowImage = (ImageView) headerView.findViewById(IdRes.arrowImageId);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(IdRes.progressBarId);
		statusText = (TextView) headerView.findViewById(IdRes.statusTextId);
		timeText = (TextView) headerView.findViewById(IdRes.timeTextId);

		// The header is measured before it is attached so its height is known. The negative top
		// padding of that height then hides it above the first row.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		headerView.setPadding(0, -1 * headerHeight, 0, 0);

		headerView.invalidate();

		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

		// Added as a non-selectable header, so it takes list position 0.
		addHeaderView(headerView, null, false);

		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		state = NONE;

		// Stays false until setRefreshListener is called, so until then every touch goes straight
		// to ListView.
		refreshEnabled = false;

	}

	/**
	 * 测量view
	 */
	private void measureView(View child)
	{
		ViewGroup.LayoutParams p = child.getLayoutParams();

		if (p == null)
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The width spec is built from the layout params with a parent size of zero. The height is
		// exact only for a positive fixed height and unspecified otherwise, so a wrap-content
		// header reports its natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);

		int lpHeight = p.height;

		int childHeightSpec;

		if (lpHeight > 0)
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, childHeightSpec);
	}

	private void updateHeaderState()
	{
		switch (state)
		{
			case RELEASE_TO_REFERSH:
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.VISIBLE);

				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipUpAnimation);

				statusText.setText("松开可以刷新");
				Logger.log("magic", "当前状态，松开刷新");
				break;
			case PULL_TO_REFERSH:
				progressBar.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.VISIBLE);

				if (flipped)
				{
					flipped = false;
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipDownAnimation);
					statusText.setText("下拉可以刷新");
				} else
				{
					statusText.setText("下拉可以刷新");
				}
				Logger.log("magic", "当前状态，下拉刷新");
				break;
			case REFERSHING:
				// A fixed padding keeps the header and its progress bar in view while the refresh
				// runs, instead of following the finger.
				headerView.setPadding(0, 20, 0, 20);

				progressBar.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
				statusText.setText("正在刷新...");
				timeText.setVisibility(View.VISIBLE);

				Logger.log("magic", "当前状态,正在刷新...");
				break;
			case NONE:
				// Hides the header again by restoring the negative padding.
				headerView.setPadding(0, -1 * headerHeight, 0, 0);

				progressBar.setVisibility(View.GONE);
				arrowImage.clearAnimation();
				arrowImage.setImageResource(DrawableIds.arrowDrawable);
				statusText.setText("下拉可以刷新");
				timeText.setVisibility(View.VISIBLE);

				Logger.log("magic", "当前状态，done");
				break;
		}
	}

	private void notifyRefresh()
	{
		if (refreshListener != null)
		{
			refreshListener.onRefresh();
		}

	}

	public void refreshComplete()
	{
		state = NONE;
		// Stamps the completion time into the header and collapses it; call this when the
		// listener's work is done.
		timeText.setText("最近更新:" + new Date().toLocaleString());
		updateHeaderState();
	}

	public void setAdapterWithTime(BaseAdapter adapter) {
		timeText.setText("最近更新:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	public void setRefreshListener(RefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
        refreshEnabled=true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
        if(refreshEnabled){
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:

				// A release during REFERSHING leaves the refresh running. A release short of the
				// threshold collapses the header, and a full pull starts the refresh.
				if (state != REFERSHING && state != 4)
				{
					if (state == NONE)
					{

					}
					if (state == PULL_TO_REFERSH)
					{
						state = NONE;
						updateHeaderState();
						Logger.log("magic", "由下拉刷新状态，到done状态");
					}
					if (state == RELEASE_TO_REFERSH)
					{
						state = REFERSHING;
						updateHeaderState();
						notifyRefresh();
						Logger.log("magic", "由松开刷新状态，到done状态");
					}
				}

				recording = false;
				flipped = false;
				break;

			case MotionEvent.ACTION_DOWN:
				// Tracking starts only at the top of the list, so a drag in the middle of the list
				// just scrolls.
				if (firstVisible == 0&&!recording)
				{
					recording = true;
					startY = (int) event.getY();
					Logger.log("magic", "在down时候记录当前位置‘");
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();

				// A drag that began lower down starts being tracked at the point where the list
				// reaches its top.
				if (!recording && firstVisible == 0)
				{
					Logger.log("magic", "在move时候记录下位置");
					recording = true;
					startY = tempY;
				}

				if (state != REFERSHING && recording && state != 4)
				{
					if (state == RELEASE_TO_REFERSH)
					{
						// Keeps the header row pinned at the top while the user drags.
						setSelection(0);

						// Only a third of the finger movement counts. With headerHeight 60, a
						// 150px drag gives 50 < 60 and falls back to PULL_TO_REFERSH, while a
						// 180px drag gives 60 and stays in RELEASE_TO_REFERSH.
						if (((tempY - startY) / 3 < headerHeight) && (tempY - startY) > 0)
						{
							state = PULL_TO_REFERSH;
							updateHeaderState();
							Logger.log("magic", "由松开刷新状态转变到下拉刷新状态");
						} else if (tempY - startY <= 0)
						{
							state = NONE;
							updateHeaderState();
							Logger.log("magic", "由松开刷新状态转变到done状态");
						}

					}
					if (state == PULL_TO_REFERSH)
					{
						setSelection(0);

						if ((tempY - startY) / 3 >= headerHeight)
						{
							state = RELEASE_TO_REFERSH;
							flipped = true;
							updateHeaderState();
							Logger.log("magic", "由done或者下拉刷新状态转变到松开刷新");
						} else if (tempY - startY <= 0)
						{
							state = NONE;
							updateHeaderState();
							Logger.log("magic", "由DOne或者下拉刷新状态转变到done状态");
						}
					}

					// NONE advances only on a downward drag; upward moves leave the list scrolling
					// normally.
					if (state == NONE)
					{

						if (tempY - startY > 0)
						{
							state = PULL_TO_REFERSH;
							updateHeaderState();
						}
					}

					if (state == PULL_TO_REFERSH)
					{
						// The padding grows from -headerHeight toward 0 as the header is pulled
						// in. With headerHeight 60 and a 90px drag it is -60 + 30 = -30.
						headerView.setPadding(0, -1 * headerHeight + (tempY - startY) / 3, 0, 0);
					}

					if (state == RELEASE_TO_REFERSH)
					{
						// Past full exposure the same formula turns the padding positive, which
						// adds space above the header contents.
						headerView.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
					}

				}

				break;

		}

        }
		// Every path ends here, so ListView still scrolls and handles clicks as usual.
		return super.onTouchEvent(event);
	}

}
