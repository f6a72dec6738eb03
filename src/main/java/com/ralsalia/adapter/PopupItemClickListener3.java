/*
 * Handles a tap on a dropdown row by closing the popup and its mask, then applying the chosen
 * OrderStatusItem to the activity that hosts the adapter, chosen among four types. The search
 * screens take the name as a hint and look up a field type in SearchActivity.typeMap by that name.
 * The detail screen also relabels its filter view and reruns its search. The goods screen uses the
 * row position as its starting page and reloads. Any other activity only gets the popup closed.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.MoreSectionActivity;
import com.ralsalia.R;
import com.ralsalia.percenter.MyGoodsActivity;
import com.ralsalia.search.SearchActivity;
import com.ralsalia.search.SearchDetailActivity;
import com.ralsalia.tools.model.OrderStatusItem;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.view.ToastUtil;

// 弹出菜单项点击：关闭弹窗并把所选项应用到当前页面
class PopupItemClickListener3 implements View.OnClickListener {
	final PlaceDropdownAdapter owner;
	final OrderStatusItem item;
	final int position;
	PopupItemClickListener3(final PlaceDropdownAdapter owner,
			final OrderStatusItem item,
			final int position) {
		super();
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The mask is hidden only together with the dismissal, so a tap while the popup is already
		// closed leaves the mask as it is.
		if (owner.popupWindow != null && owner.popupWindow.isShowing())
			{
				owner.popupWindow.dismiss();
				owner.maskView.setVisibility(View.GONE);
			}
			if(owner.activity instanceof SearchActivity){//搜索
				Logger.debug("test", "SearchActivity...");
				((SearchActivity)owner.activity).setSearchHint(item.name+"");
				((SearchActivity)owner.activity).fieldType=SearchActivity.typeMap.get(item.name);	
			}else if(owner.activity instanceof SearchDetailActivity){//搜索详情
				Logger.debug("test", "SearchDetailActivity...");
				// The field type is looked up only when the shared map has entries; otherwise a
				// toast reports it, and the search below still runs with the old field type.
				if(SearchActivity.typeMap!=null&&SearchActivity.typeMap.size()>0){
					((SearchDetailActivity)owner.activity).fieldType=SearchActivity.typeMap.get(item.name);	
				}else{
					ToastUtil.showToast(owner.activity, owner.activity.getString(R.string.fieldType_no_null), 3000);
				}
				if(((SearchDetailActivity)owner.activity).popupType==2){
					((SearchDetailActivity)owner.activity).siftView.setText(item.name);//弹出项
				}else if(((SearchDetailActivity)owner.activity).popupType==1){
					((SearchDetailActivity)owner.activity).siftView.setText(item.name);//弹出项
				}
				((SearchDetailActivity)owner.activity).search();
			}else if(owner.activity instanceof MoreSectionActivity){//更多版块
				((MoreSectionActivity)owner.activity).setSearchHint(item.name+"");
				((MoreSectionActivity)owner.activity).fieldType=SearchActivity.typeMap.get(item.name);	
			}else if(owner.activity instanceof MyGoodsActivity){
				Logger.debug("test", "MyGoodsActivity...");
				((MyGoodsActivity)owner.activity).tvOrder.setText(item.name+"");
				((MyGoodsActivity)owner.activity).initialPage=position;
				((MyGoodsActivity)owner.activity).reload();
			}
		
	}
		
}
