/*
 * Forwards the list's load-more callback to loadMore on the GroupBuyDetailActivity it was built
 * with.
 */
package com.ralsalia.groupbuyandseckill;

import xx.xxview.xxlist.OnLoadMoreListener;

class GroupBuyDetailLoadMoreListener implements OnLoadMoreListener
{
  final GroupBuyDetailActivity activity;

  GroupBuyDetailLoadMoreListener(GroupBuyDetailActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onLoadMore() {
    this.activity.loadMore();
  }
}
