/*
 * Lists payment methods, each with a checkbox and a collapsible detail area, and lets one method
 * be chosen at a time. getView records each row's detail layout and checkbox in two parallel lists
 * and tags the layout with its position. PayWayItemClickListener passes that tag to changeItem,
 * which opens or toggles the chosen row, closes the others and stores the choice in selectedIndex
 * and selected. The SMS button, the countdown timer and the touch listener share this adapter's
 * activity and smsSending flag.
 */
package com.ralsalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.percenter.PayWayListActivity;
import com.ralsalia.tools.model.Comment;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayWayAdapter extends BaseAdapter {
	private List payWays;
	private LayoutInflater inflater = null;
	private List itemLayouts = new ArrayList();
	private List checkBoxes = new ArrayList();
	/**
	 * -1 means no method has been chosen yet. changeItem sets it from a row tag.
	 */
	public int selectedIndex = -1;
	PayWayListActivity activity;
	public Comment selected;
	/**
	 * Shared by every row, so only one SMS countdown can run at a time. SmsCodeClickListener sets
	 * it and SmsCountDownTimer.onFinish clears it.
	 */
	boolean smsSending;

	public PayWayAdapter(PayWayListActivity activity, List payWays) {
		this.payWays = payWays;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	final void changeItem(boolean hideOther, boolean hideSelf, String layoutTag) {

		// layoutTag is the row position as text. parseInt throws NumberFormatException for any
		// other text, and payWays.get throws when the index is out of range; both happen before
		// any view changes.
		selectedIndex = Integer.parseInt(layoutTag);
		selected = (Comment) payWays.get(selectedIndex);
		Logger.debug("logic", "changeItem...." + selectedIndex);
		int i = 0;
		// i steps through checkBoxes in step with itemLayouts, which holds because getView adds to
		// both lists together. Example: tag "1" with hideOther and hideSelf both false flips row
		// 1's detail between shown and hidden and checks its box, then hides and unchecks every
		// other row.
		for (Iterator iterator = itemLayouts.iterator(); iterator.hasNext();) {
			LinearLayout layout = (LinearLayout) iterator.next();
			if (layout.getTag().toString().equals(layoutTag)) {
				if (!hideOther) {
					if (layout.getVisibility() == View.VISIBLE) {
						layout.setVisibility(View.GONE);
					} else {
						layout.setVisibility(View.VISIBLE);
					}
				}

				// hideSelf overrides the toggle above: the chosen row's box is still checked but
				// its detail stays hidden.
				if (hideSelf) {
					layout.setVisibility(View.GONE);
				}
				CheckBox chk = (CheckBox) checkBoxes.get(i);
				chk.setChecked(true);
			} else {
				layout.setVisibility(View.GONE);
				CheckBox chk = (CheckBox) checkBoxes.get(i);
				chk.setChecked(false);
			}
			i++;
		}
	}

	@Override
	public int getCount() {
		return payWays.size();
	}

	@Override
	public Object getItem(int position) {
		return payWays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayWayViewHolder holder = null;
		if (convertView == null) {
			holder = new PayWayViewHolder(this);
			convertView = inflater.inflate(R.layout.payway_list_item, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_column_items);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_charge_pay);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);

			holder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile);
			holder.smsButton = (Button) convertView.findViewById(R.id.bt_sms_code);
			holder.smsCodeEdit = (EditText) convertView.findViewById(R.id.et_sms_code);
			holder.smsCodeEdit.addTextChangedListener(new SmsCodeTextWatcher(this));

			holder.payWayLayout = (RelativeLayout) convertView.findViewById(R.id.rl_payway);
			convertView.setTag(holder);
		} else {
			holder = (PayWayViewHolder) convertView.getTag();
		}

		holder.mobileView.setText(PrefsStore.getUserInfo(activity).phone + "");
		Comment payWay = (Comment) payWays.get(position);
		holder.titleView.setText(payWay.name + "");
		// A recycled row's layout is already in the list, so it is added only once. This keeps the
		// two lists the same length and aligned.
		if (!itemLayouts.contains(holder.itemLayout)) {
			itemLayouts.add(holder.itemLayout);
			checkBoxes.add(holder.checkBox);
		}
		// The layout is tagged again on each bind, so after recycling its tag names the position
		// it shows now. changeItem matches rows against this tag.
		holder.itemLayout.setTag(Integer.valueOf(position));
		holder.payWayLayout.setOnClickListener(new PayWayItemClickListener(this, payWay, holder));
		holder.smsCodeEdit.setOnTouchListener(new SoftInputTouchListener2(this));
		holder.smsButton.setOnClickListener(new SmsCodeClickListener(this, holder));

		holder.smsCodeEdit.setTag(position);

		return convertView;
	}

}
