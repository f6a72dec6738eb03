/*
 * Handles a tap on a claimable row's button: it records the row index from the button's tag in the
 * activity, then claims the captured item's prize by its id.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.tools.model.LotteryInfo;

class HbPrizeClickListener implements View.OnClickListener {
    final HbHistoryAdapter adapter;
    final LotteryInfo lotteryInfo;

    HbPrizeClickListener(HbHistoryAdapter adapter, LotteryInfo info){
        this.adapter = adapter;
        this.lotteryInfo = info;
    }

    @Override
    public void onClick(View v) {
        Integer index = (Integer) v.getTag();
        adapter.activity.setSelectedIndex(index);
        adapter.activity.claimPrize(lotteryInfo.id);

    }
}
