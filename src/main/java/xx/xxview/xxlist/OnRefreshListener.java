/*
 * Called once a released pull enters REFRESHING; refreshComplete ends it.
 */
package xx.xxview.xxlist;

/**
 * 刷新监听
 */
public interface OnRefreshListener {
	public void onRefresh();
}
