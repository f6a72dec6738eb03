/*
 * Backs the channel dropdown of the public message screen: each ContentPage becomes a row with its
 * title and an icon chosen by its count. The adapter holds the screen, the popup and a label so
 * that PopItemClickListener, created per row on every bind, can close the popup, hide the label
 * and reload the screen.
 */
package com.ralsalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.more.PublicMsgActivity;
import com.ralsalia.tools.model.ContentPage;

import java.util.List;

/**
 * 下拉列表, 获取消息的两个频道选项数据
 */
public class PopMenuAdapter extends BaseAdapter {
    /**
     * Must not be null; getCount reads its size directly.
     */
    private List items;
    private LayoutInflater inflater;
    PublicMsgActivity activity;
    PopupWindow popupWindow;
    TextView label;

    public PopMenuAdapter(List mItems, PublicMsgActivity mActivity, PopupWindow mPopupWindow, TextView label) {
        this.activity = mActivity;
        this.items = mItems;
        this.inflater = LayoutInflater.from(mActivity);
        this.popupWindow = mPopupWindow;
        this.label = label;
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

        PopMenuViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PopMenuViewHolder(this);
            convertView = inflater.inflate(R.layout.pop_list_item3, null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.txt_pop_item);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon1);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ly_pop_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PopMenuViewHolder) convertView.getTag();
        }

        ContentPage contentPage = (ContentPage) items.get(position);
        viewHolder.label.setText(contentPage.title + "");

        // Count 0 and count 2 each pick an icon; any other value sets none, so a recycled row
        // keeps the icon of its previous item.
        switch (contentPage.count) {
            case 0:
                viewHolder.icon.setImageResource(R.drawable.pubmsg_icon_2);
                break;
            case 2:
                viewHolder.icon.setImageResource(R.drawable.pubmsg_icon_1);
                break;
            default:
                break;
        }

        // A new listener is made on each bind because it captures this row's ContentPage; it
        // replaces the one from the row's previous item.
        viewHolder.container.setOnClickListener(new PopItemClickListener(this, contentPage));
        return convertView;

    }
}
