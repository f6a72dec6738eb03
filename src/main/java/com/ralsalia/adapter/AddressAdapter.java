package com.ralsalia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.ItemDetail;

import java.util.List;

// 地址适配
public class AddressAdapter extends BaseAdapter {

    /**
     * Raw list. Every element must be an ItemDetail, or the cast in getView throws.
     */
    private List items;
    private Activity activity;
    private LayoutInflater inflater;

    public AddressAdapter(List items, Activity activity) {
        super();
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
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
        PrizeHistoryHolder viewHolder = null;
        // Views are looked up once per inflated row and reused through the tag on recycled rows.
        if (convertView == null) {
            viewHolder = new PrizeHistoryHolder(this);
            convertView = inflater.inflate(R.layout.item_addr, null);
            // 姓名
            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            // 电话
            viewHolder.prizeView = (TextView) convertView
                    .findViewById(R.id.tv_tel);
            // 邮编
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_zip);
            // 地址
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_addr);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (PrizeHistoryHolder) convertView.getTag();
        }

        ItemDetail detail = (ItemDetail) items.get(position);
        // The holder's field names don't follow the content. timeView shows the name, prizeView
        // shows mobile in the phone view, statusView shows zipCode in the zip view, and descView
        // shows remark in the address view. A null field shows as "null".
        viewHolder.timeView.setText("" + detail.name);
        viewHolder.prizeView.setText("" + detail.mobile);
        viewHolder.statusView.setText("" + detail.zipCode);
        viewHolder.descView.setText("" + detail.remark);
        return convertView;
    }
}
