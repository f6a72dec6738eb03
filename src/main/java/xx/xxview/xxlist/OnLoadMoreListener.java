/*
 * Called after beginLoading; loading stays set until endLoading runs.
 */
package xx.xxview.xxlist;

/**
 * 加载更多监听
 */
public interface OnLoadMoreListener {
	public void onLoadMore();
}
