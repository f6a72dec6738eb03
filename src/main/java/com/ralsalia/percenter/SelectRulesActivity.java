/*
 * Lists the discount rules of the ProductDetail passed as commitOrder that fit the order total,
 * followed by an opt-out entry. Each row is made clickable through SelectRuleClickListener. With
 * no rules the screen shows a toast and closes.
 */
package com.ralsalia.percenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.Location2;
import com.ralsalia.tools.model.ProductDetail;
import com.ralsalia.tools.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.util.HttpUtils;

public class SelectRulesActivity extends Activity {
	private List rules = null;
	private LinearLayout rulesLayout;
	private ProductDetail commitOrder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupbuy_select_rules);

		findViewById(R.id.back).setOnClickListener(new SelectRulesBackListener(this));
		rulesLayout = (LinearLayout) findViewById(R.id.ll_select_rules);
		
		// Stays 1 when the intent is missing, or when the count extra is empty or not a number.
		int count = 1;
		if (getIntent() != null) {
			commitOrder = (ProductDetail) getIntent().getSerializableExtra("commitOrder");
			if (commitOrder != null) {
				rules = commitOrder.images;
			}
			String nums = getIntent().getStringExtra("count");
			// A count too long for an int keeps the default of 1.
			try {
				if(!HttpUtils.isEmpty(nums))
					count = Integer.parseInt(nums);
			} catch (NumberFormatException e) {
			}
		}
		
		// Reached with null rules when there is no intent, no commitOrder, or no images list. The
		// return stops the rest of onCreate.
		if(rules == null){
			ToastUtil.showToast(SelectRulesActivity.this, "没有可选择的优惠活动！", 3000);
			finish();
			return;
		}
		
		List ruleList = new ArrayList();
		//返回符合条件的优惠
		for(int i=0;i<rules.size();i++){
			// A rule fits when its lat is at most the price times the count. For example, price
			// "50" and count 3 give 150, so a rule at 100 stays and one at 200 is dropped.
			if(((Location2)rules.get(i)).lat <=Double.parseDouble(commitOrder.category.price) * count){
				ruleList.add(rules.get(i));
			}
		}
		if(ruleList.size() == 0){
			ToastUtil.showToast(SelectRulesActivity.this, "没有可选择的优惠活动！", 3000);
			finish();
		}
			//不参加优惠
		Location2 tempLocation2 = new Location2();
		// The opt-out entry is named -1, and its address is the text shown on its row.
		tempLocation2.name = "-1";
		tempLocation2.address = "不参加优惠活动";
		tempLocation2.lat = 1000000;
		tempLocation2.lng = 0l;
		// Added after the filtered rules, so it is always the last row.
		ruleList.add(tempLocation2);
		addRuleViews(ruleList, rulesLayout);
	}

	private void addRuleViews(List rules, LinearLayout parent) {
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < rules.size(); i++) {
			View item = inflater.inflate(R.layout.item_groupbuy_rule, null);
			/**添加规则布局**/
			item.findViewById(R.id.tv_rule).setBackgroundColor(getResources().getColor(R.color.groupbuy_rule_reduction));
			((TextView) item.findViewById(R.id.tv_rule)).setText(R.string.groupbuy_rule_reduction);
			// The tag view is filled but then hidden, so only the description shows. In
			// setTextSize, unit 2 is sp in TypedValue.
			item.findViewById(R.id.tv_rule).setVisibility(View.GONE);
			((TextView) item.findViewById(R.id.tv_rule_desc)).setText(((Location2)rules.get(i)).address);
			((TextView) item.findViewById(R.id.tv_rule_desc)).setTextSize(2, 20);
			item.findViewById(R.id.tv_rule_line).setVisibility(View.VISIBLE);
			/**添规则置点击事件*/
			item.setClickable(true);
			// The listener receives the whole list and the index i, so row i maps to rules.get(i).
			item.setOnClickListener(new SelectRuleClickListener(this, rules, i));
			parent.addView(item);
		}
	}

}
