/*
 * Sends the record id that claimPrize passed in, held here as position, to fetchLevel. It stores
 * the response in activity.prizeResult and posts message 101.
 */
package com.ralsalia.lottery;

/**
 * 抽奖记录领奖请求
 * 
 */
class LotteryHistoryPrizeLoader implements Runnable {
  final LotteryHistoryActivity activity;
  final int position;

  LotteryHistoryPrizeLoader(LotteryHistoryActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void run() {
    try {
      activity.prizeResult = activity.clientApi.fetchLevel(this.position);
      activity.sendMessageWhat(101);
    } catch (Exception e) {
      activity.sendTimeoutMessage();
      e.printStackTrace();
    }
  }
}
