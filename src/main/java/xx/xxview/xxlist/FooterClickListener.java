/*
 * Starts a load when the footer is tapped, unless a load is running or no listener is set. Unlike
 * scrolling, a tap ignores loadMoreEnabled.
 */
package xx.xxview.xxlist;

import android.view.View;

/**
 * 底部点击事件
 */
class FooterClickListener implements View.OnClickListener {
	final PushUpListView owner;

	FooterClickListener(PushUpListView plvListView) {
		owner = plvListView;
	}

	@Override
	public void onClick(View v) {
		if (owner.loadMoreListener != null && !owner.loading) {
			owner.beginLoading();
			owner.loadMoreListener.onLoadMore();
		}
	}

}
