/*
 * Shows prize history rows (time, prize, description and a status button) for an
 * HbHistoryActivity. That activity must be the Context passed in, because the constructor casts
 * it. getView fills a new or recycled row, maps the item's status code to a label, and enables the
 * button only for claimable items by attaching an HbPrizeClickListener. The listener reads the row
 * position from the button's tag and calls back into the activity through the package-visible
 * activity field.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.lottery.HbHistoryActivity;
import com.ralsalia.tools.model.LotteryInfo;
import com.ralsalia.tools.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HbHistoryAdapter extends BaseAdapter {
    /**
     * Package-visible so HbPrizeClickListener can reach the activity's selection and claim
     * methods.
     */
    HbHistoryActivity activity = null;
    private List items;
    private LayoutInflater inflater;
    private Resources resources;

    public HbHistoryAdapter(List items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        activity = (HbHistoryActivity) context;
    }

    /**
     * Swaps the backing list without notifying observers; the caller has to call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setItems(List items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HbHistoryHolder holder = null;
        if (convertView == null) {
            holder = new HbHistoryHolder();
            convertView = inflater.inflate(R.layout.item_lottery_history,null);
            holder.timeView = (TextView) convertView.findViewById(R.id.view_history_time);
            holder.prizeView = (TextView) convertView.findViewById(R.id.view_history_prize);
            holder.descView = (TextView) convertView.findViewById(R.id.view_history_desc);
            holder.statusButton = (Button) convertView.findViewById(R.id.button_status);
            convertView.setTag(holder);

        } else {
            holder = (HbHistoryHolder) convertView.getTag();
        }
            // Each element must be a LotteryInfo; the cast fails otherwise.
            LotteryInfo info = (LotteryInfo) items.get(position);
            holder.timeView.setText(info.time);
            holder.prizeView.setText(info.prize);
            holder.descView.setText(info.desc);
            // Status codes "0" to "4" map to label strings. Any other code, including null, falls
            // back to the "4" label; e.g. status "9" shows the lottery_prize_status_view text.
            Map<String,String> map = new HashMap<>();
            map.put("0",resources.getString(R.string.lottery_prize_status_notget));
            map.put("1",resources.getString(R.string.lottery_prize_status_canresend));
            map.put("2",resources.getString(R.string.lottery_prize_status_waitforsend));
            map.put("3",resources.getString(R.string.lottery_prize_status_got));
            map.put("4",resources.getString(R.string.lottery_prize_status_view));
            Logger.log("jdoe",info.status+":"+info.prize);

            if(map.containsKey(info.status)){
                holder.statusButton.setText(map.get(info.status));
            }else{
                holder.statusButton.setText(map.get("4"));
            }
            if(info.canGet){
                holder.statusButton.setBackgroundResource(R.drawable.drawable_bg_radius_red_notrans);
                Logger.log("jdoe","canGetPrize:"+info.desc);
            }else{
                Logger.log("jdoe","CANT canGetPrize:"+info.desc);
                holder.statusButton.setBackgroundResource(R.drawable.drawable_bg_radius_gray_notrans);
            }
            // The position goes into the button tag so the shared listener type knows which row
            // was tapped.
            holder.statusButton.setTag(position);
            // Non-claimable rows get a null listener, so a recycled button does not keep an
            // earlier row's claim action.
            if(info.canGet){
                Logger.log("jdoe","canGetPrize:"+info.desc);
                holder.statusButton.setOnClickListener(new HbPrizeClickListener(this, info));
            }else{
                Logger.log("jdoe","CANT canGetPrize:"+info.desc);
                holder.statusButton.setOnClickListener(null);
            }
            // Rows alternate their background: positions 0, 2 and 4 take the even colour, and 1, 3
            // and 5 the odd one.
            if(position%2==0){
                convertView.setBackgroundColor(resources.getColor(R.color.lottery_history_content_even_item_bg));
            }else{
                convertView.setBackgroundColor(resources.getColor(R.color.lottery_history_content_odd_item_bg));
            }
        return convertView;
    }
}
