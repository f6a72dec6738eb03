/*
 * Builds the shopping cart list, where each row is a seller group: a CartGoods whose subGoods are
 * the goods lines. getView fills the group header, seller checkbox, total and checkout button,
 * then bindGoods rebuilds the goods lines inside the row on every bind. Quantity edits flow
 * through QuantityWatcher into updateTotal, which rewrites the row's total, while goods checkboxes
 * write into CartGoods.checked, which CheckoutClickListener reads.
 */
package com.ralsalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.percenter.ShopCartActivity;
import com.ralsalia.tools.model.CartGoods;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.ImageLoader;
import com.ralsalia.tools.util.Logger;

import java.util.List;

/**
 * 我的购物车
 */
public class ShopCartAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    ShopCartActivity activity;

    public ShopCartAdapter(List mItems, ShopCartActivity mActivity) {
        this.activity = mActivity;
        this.items = mItems;
        this.inflater = LayoutInflater.from(mActivity);
        this.imageLoader = new ImageLoader(activity);
        this.imageLoader.enabled = false;
    }

    private void bindGoods(List goodsList, ShopCartViewHolder viewHolder) {
        LinearLayout goodsContainer = viewHolder.goodsContainer;
        // Old goods views are dropped first, so a recycled row never keeps another group's goods
        // or their listeners; each bind inflates fresh views, so watchers never pile up on one
        // field.
        goodsContainer.removeAllViews();

        if (goodsList == null || goodsList.size() == 0) {
            return;
        }

        int posTracker = 0;

        for (Object object : goodsList) {
            CartGoods goods = (CartGoods) object;

            View itemView = inflater.inflate(R.layout.item_my_shopcart_goods, null, false);
            TextView lineView;

            ImageView imageView = (ImageView) itemView.findViewById(R.id.pic);

            CheckBox itemCheckBox = (CheckBox) itemView.findViewById(R.id.check2);
            // The checked state is set before its listener is attached, so binding does not write
            // back into the goods.
            itemCheckBox.setChecked(goods.checked);

            TextView nameView = (TextView) itemView.findViewById(R.id.name);
            EditText countEditText = (EditText) itemView.findViewById(R.id.et_num);
            TextView priceView = (TextView) itemView.findViewById(R.id.title2);
            CheckBox chkDel = (CheckBox) itemView.findViewById(R.id.chk_del);

            imageLoader.displayImage(goods.imageUrl, imageView);
            imageView.setBackgroundResource(R.drawable.buyphone_item_bg);
            nameView.setText(goods.name + "");
            priceView.setText(activity.getString(R.string.price_label) + goods.price);
            // The quantity text is set before QuantityWatcher is added, so filling the field does
            // not trigger a recount.
            countEditText.setText(goods.quantity + "");

            posTracker++;

            goodsContainer.addView(itemView);
            // A divider follows every goods line but the last: with three goods, posTracker is 1
            // and then 2, both below the size, adding two dividers, then 3, which adds none.
            if (posTracker < goodsList.size()) {
                View line = inflater.inflate(R.layout.tv_line, null);

                lineView = (TextView) line.findViewById(R.id.tv_line);
                lineView.setHeight(0);
                goodsContainer.addView(lineView);
            }

            chkDel.setOnClickListener(new CartDeleteClickListener(this, goods));

            countEditText.setOnTouchListener(new SoftInputTouchListener(this));
            countEditText.addTextChangedListener(new QuantityWatcher(this, goodsList, goods, viewHolder));

            nameView.setOnClickListener(new CartGoodsClickListener(this, goods));

            itemCheckBox.setOnCheckedChangeListener(new CartItemCheckListener(this, goods));
        }

    }

    /**
     * Sums quantity times price over the group, after storing the new quantity on every goods
     * whose id matches the edited one. Empty or null text counts as 0; other text must be a whole
     * number or parseInt throws NumberFormatException, and each price must parse as a double.
     */
    final void updateTotal(List goodsList, CartGoods item, ShopCartViewHolder holder, String text) {
        int pos = 0;

        double total = 0;

        for (Object object : goodsList) {
            CartGoods goods = (CartGoods) object;
            if (item.goodsId == goods.goodsId) {
                if (text == null || "".equals(text)) {
                    text = "0";
                }
                goods.quantity = Integer.parseInt(text);
            }

            // Example: goods A edited to "3" at price "3.50" and goods B at 1 × "1.25" give 3 ×
            // 3.50 + 1 × 1.25 = 11.75.
            total += (goods.quantity * Double.parseDouble(goods.price));

            pos++;
        }

        Logger.log("magic", "total:>>" + total);

        // Rounded to two decimals before it reaches the row's total button.
        double realTotal = AppUtils.roundTwoDecimals(total);
        holder.homeButton.setText("总计:￥" + realTotal);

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

        ShopCartViewHolder holder;
        if (convertView == null) {
            holder = new ShopCartViewHolder(this);
            convertView = inflater.inflate(R.layout.item_my_shopcart, null);

            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.sellerCheck = (CheckBox) convertView.findViewById(R.id.chk_seller);
            holder.goodsContainer = (LinearLayout) convertView.findViewById(R.id.ll_add_goods);
            holder.homeButton = (Button) convertView.findViewById(R.id.main_btn_home);
            holder.groupBuyButton = (Button) convertView.findViewById(R.id.main_btn_groupbuy);
            convertView.setTag(holder);

        } else {
            holder = (ShopCartViewHolder) convertView.getTag();
        }

        Logger.log("magic", "pos:>>" + position);
        CartGoods groups = (CartGoods) items.get(position);
        holder.number.setText(groups.number + "");
        // The header total starts from the group's own price field and is only recomputed after a
        // quantity edit.
        holder.homeButton.setText("总计:￥" + groups.price);

        // Because this listener is attached before setChecked, a recycled row whose checkbox state
        // differs fires it here, passing the group's stored state to the activity.
        holder.sellerCheck.setOnCheckedChangeListener(new CartCheckedListener(this, groups));

        holder.sellerCheck.setChecked(groups.sellerChecked);
        bindGoods(groups.subGoods, holder);

        holder.number.setOnClickListener(new CartSellerClickListener(this, groups));
        holder.groupBuyButton.setOnClickListener(new CheckoutClickListener(this, groups));


        return convertView;
    }
}
