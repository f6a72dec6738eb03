/*
 * Handles a click on one entry of AddressPopupAdapter's popup list. If the popup is showing, it
 * hides the adapter's selectedView and dismisses the popup. It then checks which activity the
 * adapter holds and writes items[position] into that screen's field, calling search or refresh
 * where that branch does. An activity of any other type gets no update.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.R;
import com.ralsalia.adsl.SelectAdslPlaceActivity;
import com.ralsalia.more.KuanDaiTransactActivity;
import com.ralsalia.more.SuggestActivity;
import com.ralsalia.percenter.AddAddrActivity;
import com.ralsalia.surround.SurroundBusinessHallActivity;
import com.ralsalia.surround.SurroundShopActivity;
import com.ralsalia.surround.SurroundWLANActivity;
import com.ralsalia.tools.util.AppUtils;

class FilterItemClickListener implements View.OnClickListener {

	final int position;
	final AddressPopupAdapter adapter;

	FilterItemClickListener(AddressPopupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * The instanceof checks run in order and only the first match is handled. For
	 * SurroundShopActivity, Integer.parseInt turns the digits from AppUtils.extractNumber into
	 * radius and throws NumberFormatException if they are not a number; every m in the label
	 * becomes the meter string. For SuggestActivity, userId is the position plus one, so the first
	 * entry gives 1.
	 */
	@Override
	public void onClick(View v) {
		// A null or hidden popup skips this block, leaving selectedView as it is.
		if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
			adapter.selectedView.setVisibility(View.GONE);
			adapter.popupWindow.dismiss();
		}
		// Hand the chosen entry to whichever screen opened the popup
		if (adapter.activity instanceof KuanDaiTransactActivity) {
			((KuanDaiTransactActivity) adapter.activity).areaText.setText(""
					+ adapter.items[position]);
		} else if (adapter.activity instanceof SurroundBusinessHallActivity) {
			((SurroundBusinessHallActivity) adapter.activity).areaText
					.setText("" + adapter.items[position]);
			((SurroundBusinessHallActivity) adapter.activity).search();
		} else if (adapter.activity instanceof SurroundWLANActivity) {
			((SurroundWLANActivity) adapter.activity).tab1Button
					.setText("" + adapter.items[position]);
			((SurroundWLANActivity) adapter.activity).search();
		} else if (adapter.activity instanceof SurroundShopActivity) {
			((SurroundShopActivity) adapter.activity).radius = Integer
					.parseInt(AppUtils.extractNumber(adapter.items[position]));
			((SurroundShopActivity) adapter.activity).sortButton2
					.setText(""
							+ adapter.items[position].replace("m",
									adapter.activity.getString(R.string.meter)));
			((SurroundShopActivity) adapter.activity).refresh();
		} else if (adapter.activity instanceof AddAddrActivity) {
			((AddAddrActivity) adapter.activity).areaLabel
					.setText("" + adapter.items[position]);
		} else if (adapter.activity instanceof SuggestActivity) {
			((SuggestActivity) adapter.activity).submitButton
					.setText("" + adapter.items[position]);
			((SuggestActivity) adapter.activity).userId = position + 1;
		} else if (adapter.activity instanceof SelectAdslPlaceActivity) {
			SelectAdslPlaceActivity activity = (SelectAdslPlaceActivity) adapter.activity;
			activity.areaLabel.setText("" + adapter.items[position]);
			activity.search();
		}
	}

}
