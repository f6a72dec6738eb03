/*
 * Passes the row position read from the button's tag to the activity's setSelectedPosition, then
 * claims the captured LotteryInfo's prize by its id.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.LotteryInfo;

class LotteryPrizeClickListener implements View.OnClickListener {
    final LotteryHistoryAdapter adapter;
    final LotteryInfo           lotteryInfo;

    LotteryPrizeClickListener(LotteryHistoryAdapter adapter, LotteryInfo info){
        this.adapter = adapter;
        this.lotteryInfo = info;
    }

    @Override
    public void onClick(View v) {
        Integer index = (Integer) v.getTag();
        adapter.activity.setSelectedPosition(index);
        adapter.activity.claimPrize(lotteryInfo.id);

    }
}
