/*
 * A pull-down-to-refresh list built on the load-more list. A header row is hidden by a negative
 * top padding equal to its measured height and is revealed as the user drags down from the top.
 * onTouchEvent moves state through DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING, and
 * updateHeaderState redraws the arrow, spinner and texts for each state. Letting go past the
 * threshold calls the OnRefreshListener, and drags are ignored until refreshComplete is called.
 */
package xx.xxview.xxlist;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsalia.tools.ColorIds;
import com.ralsalia.tools.DrawableIds;
import com.ralsalia.tools.IdRes;
import com.ralsalia.tools.LayoutRes;
import com.ralsalia.tools.util.Logger;

import java.util.Date;

/**
 * 下拉刷新ListView
 */
public class PullDownListView extends PushUpListView {
	/**
	 * Current pull state, one of the constants below. It is public, so callers can read or set it
	 * directly.
	 */
	public int state;

	private RotateAnimation flipDownAnimation;
	private RotateAnimation flipUpAnimation;

	// 在ListView的上面再加一个LinearLayout，它包含一个ImageView，一个ProgressBar，和两个TextView,显示在最顶端
	private LinearLayout headerLayout;
	private boolean refreshEnabled;
	/**
	 * True while a drag is being followed; it is only set when the list's first position is
	 * visible.
	 */
	private boolean tracking;
	private int headerWidth;
	private int headerHeight;
	private int startY;
	// 箭头图片需要不断调整方向，所以定义下面这个变量，为true表示需要调整
	private boolean arrowFlipped;

	// headerLayout中的两个TextView
	private TextView statusText;
	private TextView timeText;

	private ImageView arrowImage;
	private ProgressBar progressBar;

	private OnRefreshListener refreshListener;

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/*
	 * 初始化各种下拉，箭头相关的View
	 */
	private void initView(Context context) {
		Resources resouce = context.getResources();
		setCacheColorHint(resouce.getColor(ColorIds.cacheColorHint));

		// Uses the inflater that the superclass constructor set, which is why super(context,
		// attrs) must run first.
		headerLayout = (LinearLayout) inflater.inflate(LayoutRes.pullDownHeader, null);

		// 描述下拉的箭头
		arrowImage = (ImageView) headerLayout.findViewById(IdRes.pullArrow);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		// “下拉刷新”的转圈
		progressBar = (ProgressBar) headerLayout.findViewById(IdRes.pullProgress);

		// 状态文字和最近更新时间
		statusText = (TextView) headerLayout.findViewById(IdRes.pullStatusText);
		timeText = (TextView) headerLayout.findViewById(IdRes.pullTimeText);

		// addFooter here only measures the header without adding it, so the measured height and
		// width read next are real sizes before any layout pass.
		addFooter(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();
		headerWidth = headerLayout.getMeasuredWidth();
		// A top padding of minus the header height pushes all of the header's content above the
		// list's top edge. The DONE state restores this.
		headerLayout.setPadding(0, headerHeight * -1, 0, 0);// 开始时隐藏headerLayout
		headerLayout.invalidate();
		Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

		// Added as a non-selectable header with no data, so it sits at position 0 above the
		// adapter rows.
		this.addHeaderView(headerLayout, null, false);
		// 向ListView中添加headerLayout

		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);

		// The list starts hidden and with touch handling off; setRefreshListener turns touch
		// handling on.
		state = DONE;
		refreshEnabled = false;
	}

	private void addFooter(View footerView) {
		int childWidthSpec;
		int childHeightSpec;
		// 调用footerView的measure函数，子实现会传到onMeasure()函数中
		ViewGroup.LayoutParams p = footerView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;

		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		footerView.measure(childWidthSpec, childHeightSpec);
	}

	/*
	 * 根据当前的状态来更新headerLayout中的内容
	 */
	private void updateHeaderState() {
		switch (state) {
		case RELEASE_To_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);

			statusText.setText("松开可以刷新");
			Logger.trace("magic", "当前状态，松开刷新");
			break;
		case PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// arrowFlipped is only set on the move into RELEASE, so the arrow is turned back when
			// coming down from RELEASE, not when entering from DONE.
			if (arrowFlipped) {
				arrowFlipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				statusText.setText("下拉可以刷新");
			} else {
				statusText.setText("下拉可以刷新");
			}
			Logger.trace("magic", "当前状态，下拉刷新");
			break;
		case REFRESHING:
			headerLayout.setPadding(0, 20, 0, 20);
			progressBar.setVisibility(View.VISIBLE);

			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);

			statusText.setText("正在刷新...");

			timeText.setVisibility(View.VISIBLE);
			Logger.trace("magic", "当前状态,正在刷新...");
			break;
		case DONE:
			// 开始时隐藏headerLayout
			headerLayout.setPadding(0, headerHeight * -1, 0, 0);
			progressBar.setVisibility(View.GONE);

			arrowImage.clearAnimation();
			arrowImage.setImageResource(DrawableIds.pullArrow);

			statusText.setText("下拉可以刷新");

			timeText.setVisibility(View.VISIBLE);
			Logger.trace("magic", "当前状态，done");
			break;
		}
	}

	/**
	 * Must be called once the refresh work ends. Until then state stays REFRESHING and drags and
	 * releases are ignored. It stamps the update time and hides the header.
	 */
	public void refreshComplete() {
		state = DONE;
		timeText.setText("最近更新:" + new Date().toLocaleString());
		updateHeaderState();
	}

	/**
     * 刷新Adapter时更新时间
     */
	public void setAdapterAndUpdateTime(BaseAdapter adapter) {
		timeText.setText("最近更新:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	public void setRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
		this.refreshEnabled = true;
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	// 定义各种状态
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	private static final int LOADING = 4;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A drag is tracked only if it begins while the list's first position is visible.
				if (this.getFirstVisiblePosition() <= 0 && !tracking) {
					tracking = true;
					startY = (int) event.getY();
					Logger.trace("magic", "在down时候记录当前位置‘");
				}
				break;

			case MotionEvent.ACTION_UP:
				// A release only acts outside REFRESHING. From PULL the header hides again, from
				// RELEASE a refresh starts, and a release in DONE changes nothing.
				if (state != REFRESHING && state != LOADING) {
					if (state == DONE) {
						// 啥都不用干
					}
					if (state == PULL_To_REFRESH) {
						state = DONE;
						updateHeaderState();
						Logger.trace("magic", "由下拉刷新状态，到done状态");
					}
					if (state == RELEASE_To_REFRESH) {
						state = REFRESHING;
						updateHeaderState();
						notifyRefresh();
						Logger.trace("magic", "由松开刷新状态，到done状态");
					}
				}
				tracking = false;
				arrowFlipped = false;
				break;

			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// A drag that began lower in the list starts tracking here once the list reaches
				// its top, using the current Y as the origin.
				if (!tracking && this.getFirstVisiblePosition() <= 0) {
					Logger.trace("magic", "在move时候记录下位置");
					tracking = true;
					startY = tempY;
				}

				// The checks below run in order on one event, so a state set by one check can be
				// handled again by the next. From DONE, a downward move reaches PULL and gets its
				// padding in the same event.
				if (state != REFRESHING && tracking == true && state != LOADING) {
					if (state == RELEASE_To_REFRESH) {
						// setSelection(0) keeps the list pinned at its top while the header is
						// being dragged.
						this.setSelection(0);
						// 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
						if (((tempY - startY) / 3 < headerHeight)
								&& (tempY - startY) > 0) {
							// Dividing the travel by 3 damps the drag. With headerHeight 60,
							// moving 90 px gives 30 < 60, so the state falls back to PULL.
							state = PULL_To_REFRESH;
							updateHeaderState();
							Logger.trace("magic", "由松开刷新状态转变到下拉刷新状态");
						}
						// 一下子推到最顶了
						else if (tempY - startY <= 0) {
							state = DONE;
							updateHeaderState();
							Logger.trace("magic", "由松开刷新状态转变到done状态");
						}
					}
					// 还没有执行刷新，重未执行刷新到执行刷新
					if (state == PULL_To_REFRESH) {
						this.setSelection(0);
						// 下拉到可以进入RELEASE_TO_REFRESH的状态
						if ((tempY - startY) / 3 >= headerHeight) {
							// Finger travel of three header heights arms the refresh (180 px when
							// the header is 60 px tall). arrowFlipped records that the arrow was
							// turned.
							state = RELEASE_To_REFRESH;
							arrowFlipped = true;
							updateHeaderState();
							Logger.trace("magic", "由done或者下拉刷新状态转变到松开刷新");
						}
						// 上推到顶了
						else if (tempY - startY <= 0) {
							state = DONE;
							updateHeaderState();
							Logger.trace("magic", "由DOne或者下拉刷新状态转变到done状态");
						}
					}
					if (state == DONE) {
						if (tempY - startY > 0) {
							state = PULL_To_REFRESH;
							updateHeaderState();
						}
					}

					// 更新headLayout的paddingTop
					if (state == PULL_To_REFRESH) {
						// The padding grows from -headerHeight by a third of the travel. At 90 px
						// of travel with a height of 60 it is -60 + 30 = -30, so half the header
						// shows.
						headerLayout.setPadding(0, -1 * headerHeight
								+ (tempY - startY) / 3, 0, 0);
					}
					if (state == RELEASE_To_REFRESH) {
						// Past the threshold the padding keeps growing: 210 px of travel gives 70
						// - 60 = 10 px of space above the header.
						headerLayout.setPadding(0, (tempY - startY) / 3
								- headerHeight, 0, 0);
					}
				}
				break;
			}
		}
		// ListView still receives every event, so normal scrolling continues alongside the pull
		// handling.
		return super.onTouchEvent(event);
	}
}
