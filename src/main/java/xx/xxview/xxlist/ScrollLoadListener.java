/*
 * onScroll records whether the last row is visible. When scrolling then goes idle,
 * onScrollStateChanged clears that flag and starts a load if one is enabled, has a listener and is
 * not already running.
 */
package xx.xxview.xxlist;

import android.widget.AbsListView;

/**
 * 滚动监听
 */
class ScrollLoadListener implements AbsListView.OnScrollListener {

	final PushUpListView owner;

	boolean atBottom;

	ScrollLoadListener(PushUpListView plvListView) {
		owner = plvListView;
		atBottom = false;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visibleCount, int total) {
		// For example, first 10, visible 5 and total 15 count as the bottom; a total of 0 never
		// does.
		atBottom = (first + visibleCount == total) && total > 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		if (!atBottom)
			return;
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 停止滚动
			atBottom = false;
			if (owner.loadMoreListener != null && owner.loadMoreEnabled && !owner.loading) {
				owner.beginLoading();
				owner.loadMoreListener.onLoadMore();
			}
		}
	}
}
