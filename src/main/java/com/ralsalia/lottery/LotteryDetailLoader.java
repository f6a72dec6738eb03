package com.ralsalia.lottery;

/**
 * 抽奖描述加载
 */
class LotteryDetailLoader implements Runnable {
  final LotteryDetailActivity activity;

  LotteryDetailLoader(LotteryDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      // On failure, detail keeps its earlier value and message 1 is not sent.
      activity.detail = activity.clientApi.fetchRegion(activity.lotteryId);
      activity.sendMessageWhat(1);
    } catch (Exception e) {
      activity.sendTimeoutMessage();
      e.printStackTrace();
    }
  }
}
