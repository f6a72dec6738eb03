/*
 * Adapter for group-buy and seckill rows built from GroupBuyActivity2 items. getView inflates a
 * row once and caches its views in a GroupBuyViewHolder tag. On every bind it then resets and
 * fills the rule badge, image, name, price labels, count titles and status button. The type field
 * chooses the wording: "1" means group buy and "2" means seckill. Each bind also attaches a fresh
 * GroupBuyClickListener that carries the row's item.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.GroupBuyActivity2;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

/**
 * 团购-秒杀
 */
public class GroupBuyAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
    /**
     * This field is package-visible so GroupBuyClickListener can start activities from it.
     */
    Context context;
	private ImageLoader loader;

	public GroupBuyAdapter(List items, Context context) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		loader = new ImageLoader(context);
		// Loading is turned off here, unlike in GalleryImageAdapter, yet displayImage is still
		// called on each bind.
		loader.enabled = false;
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
		GroupBuyViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new GroupBuyViewHolder(this);
			convertView = inflater.inflate(R.layout.item_groupbuy_and_secondkill, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.pic);
			viewHolder.ruleView = (TextView) convertView.findViewById(R.id.tv_rule);

			viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);

			viewHolder.priceLabelView = (TextView) convertView.findViewById(R.id.price_label);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
			viewHolder.title1View = (TextView) convertView.findViewById(R.id.title1);
            viewHolder.title2View = (TextView) convertView.findViewById(R.id.title2);
            viewHolder.title3View = (TextView) convertView.findViewById(R.id.title3);

			//闪购icon
			viewHolder.iconTagView = (TextView) convertView.findViewById(R.id.view_icon_tag);

            viewHolder.button = (Button) convertView.findViewById(R.id.button_status);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupBuyViewHolder) convertView.getTag();
		}

		// Every item must be a GroupBuyActivity2, or this cast throws.
		GroupBuyActivity2 detail = (GroupBuyActivity2) items.get(position);

		//活动促销规则显示，如果是闪购商品，则直接显示"闪购"，如果不是，则根据规则逐个匹配显示
		viewHolder.ruleView.setVisibility(View.GONE);
		// The badge was hidden just above, so a reused row never keeps an old rule. A flash-sale
		// item shows only the flash tag and skips every rule.
		if(detail.isFlashSale){
			viewHolder.iconTagView.setVisibility(View.VISIBLE);
		}else {
			viewHolder.iconTagView.setVisibility(View.GONE);
			// Only the first true flag wins, in the order spending, bundling, reduction, new. An
			// item with both bundling and reduction set shows bundling, and with none set the
			// badge stays hidden.
			if(detail.hasSpendingRule){
				//满增
				viewHolder.ruleView.setBackgroundColor(context.getResources().
						getColor(R.color.groupbuy_rule_spending));
				viewHolder.ruleView.setText(R.string.groupbuy_rule_spending);
				viewHolder.ruleView.setVisibility(View.VISIBLE);
			}else if(detail.hasBundlingRule){
				//捆绑
				viewHolder.ruleView.setBackgroundColor(context.getResources().
						getColor(R.color.groupbuy_rule_bundling));
				viewHolder.ruleView.setText(R.string.groupbuy_rule_bundling);
				viewHolder.ruleView.setVisibility(View.VISIBLE);
			}else if(detail.hasReductionRule){
				//直减
				viewHolder.ruleView.setBackgroundColor(context.getResources().
						getColor(R.color.groupbuy_rule_reduction));
				viewHolder.ruleView.setText(R.string.groupbuy_rule_reduction);
				viewHolder.ruleView.setVisibility(View.VISIBLE);
			}else if(detail.isNew){
				//最新
				viewHolder.ruleView.setBackgroundColor(context.getResources().
						getColor(R.color.groupbuy_rule_new));
				viewHolder.ruleView.setText(R.string.groupbuy_rule_new);
				viewHolder.ruleView.setVisibility(View.VISIBLE);
			}
		}

		loader.displayImage(detail.imageUrl, viewHolder.image);
		// The frame background is reapplied on each bind, after the image request.
		viewHolder.image
				.setBackgroundResource(R.drawable.buyphone_item_bg);

		// A null name shows as the text null.
		viewHolder.nameView.setText("" + detail.name);
		bindPriceLabels(viewHolder.priceLabelView,
				viewHolder.priceView, detail);

		// The titles start empty, so types other than 1 and 2 clear any text left from a reused
		// row.
		String title1 = "", title2 = "", title3 = "";
		if ("1".equals(detail.type)) {// 团购
			title1 = context.getString(R.string.group_label1);
			title3 = context.getString(R.string.group_label2);
			// The count is padded with spaces, so 12 gives " 12 ", to sit between the two label
			// strings.
			title2 = " " + detail.groupBuyCount + " ";
		} else if ("2".equals(detail.type)) {// 秒杀
			title1 = context.getString(R.string.group_label3);
			title3 = context.getString(R.string.group_label4);
			title2 = " " + detail.secKillCount + " ";
		}

		viewHolder.title1View.setText(title1);
		viewHolder.title2View.setText(title2);
		viewHolder.title3View.setText(title3);

		// The button's look depends on status, type and the flash-sale flag together.
		AppUtils.setButtonState(context, detail.status, detail.type, detail.isFlashSale, viewHolder.button);
		// A new listener on each bind ties the click to this position's item, not to the item the
		// reused row first showed.
		viewHolder.button.setOnClickListener(new GroupBuyClickListener(this, detail));

		return convertView;
	}

	private void bindPriceLabels(TextView priceLabelView,
			TextView priceView, GroupBuyActivity2 detail) {

		// Blank or unknown types leave both views as they were, so a reused row keeps its earlier
		// price text.
		if (AppUtils.isNotBlank(detail.type)) {
			if ("1".equals(detail.type)) {// 团购
                // Flash-sale group buys change only the label string; both branches print
                // price_label followed by price.
                if(detail.isFlashSale){
                    priceLabelView.setText(context.getString(R.string.groupbuy_max_price_label));
                    priceView.setText(context.getString(R.string.price_label) +
                            detail.price);
                }else {
                    priceLabelView.setText(context
                            .getString(R.string.group_price));
                    priceView.setText(context.getString(R.string.price_label) +
                            detail.price);
                }
			} else if ("2".equals(detail.type)) {// 秒杀
				priceLabelView.setText(context
						.getString(R.string.skill_price));
				priceView.setText(context.getString(R.string.price_label) +
						detail.price);
			}
		}
	}
}
