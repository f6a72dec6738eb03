package com.ralsalia.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one group-buy row, found once on inflate and reused from the row's tag.
 */
class GroupBuyViewHolder {

	final GroupBuyAdapter owner;

    TextView nameView;//名称
    TextView priceLabelView;//标题
    TextView priceView;//价格
    TextView title1View;//标题1
    TextView title2View;//标题2
    TextView title3View;//标题3

	Button button;//按钮
	TextView iconTagView;//闪购标示

    ImageView image;//图片
	TextView ruleView; //活动规则

	GroupBuyViewHolder(GroupBuyAdapter owner) {
		this.owner = owner;
	}

}
