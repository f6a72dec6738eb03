/*
 * Fetches the records for lotteryId through fetchHeight into activity.loadResult and posts message
 * 1. loaded is set to true after both success and failure, and an exception sends the timeout
 * message.
 */
package com.ralsalia.lottery;

/**
 * 抽奖记录加载
 * 
 */
class LotteryHistoryLoader implements Runnable {
  final LotteryHistoryActivity activity;

  LotteryHistoryLoader(LotteryHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      activity.loadResult = activity.clientApi.fetchHeight(activity.lotteryId);
      activity.sendMessageWhat(1);
      activity.loaded = true;
    } catch (Exception e) {
      activity.loaded = true;
      activity.sendTimeoutMessage();
      e.printStackTrace();
    }
  }
}
