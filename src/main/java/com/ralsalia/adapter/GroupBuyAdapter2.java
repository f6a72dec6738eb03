/*
 * Builds the rows of a list of group-buy and flash-sale orders from GroupBuyItem objects, reusing
 * recycled rows through GroupBuyViewHolder2. The shop, activity and detail-toggle listeners are
 * created once per inflated row and read their data from view tags that getView refreshes on every
 * bind, so they stay correct after recycling. The order status listener instead captures its item
 * and is replaced on each bind. A row may show a collapsible detail block built from the item's
 * area, street, phone, count and extra info.
 */
package com.ralsalia.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.GroupBuyItem;
import com.ralsalia.tools.util.ImageLoader;

import java.util.List;

/**
 * 团购和秒杀的数据适配器 
 */
public class GroupBuyAdapter2 extends BaseAdapter {

	/**
	 * Backing list of GroupBuyItem; it must not be null, since getCount reads its size directly.
	 */
	private List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Package-private so the row listeners can start screens from this activity.
	 */
	Activity activity;
	Drawable arrowDownDrawable;
	Drawable arrowUpDrawable;

	/**
	 * Arrow drawables are loaded once here and shared by every row and by ExpandToggleListener,
	 * which swaps between them. Image loading starts with enabled set to false.
	 */
	public GroupBuyAdapter2(List mItems, Activity mActivity) {
		this.activity = mActivity;
		this.items = mItems;
		this.inflater = LayoutInflater.from(mActivity);
		this.imageLoader = new ImageLoader(activity);
		this.imageLoader.enabled = false;
		arrowDownDrawable = mActivity.getResources().getDrawable(
				R.drawable.icon_arrow_down);
		arrowUpDrawable = mActivity.getResources().getDrawable(
				R.drawable.icon_arrow_up);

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

		GroupBuyViewHolder2 viewHolder;
		if (convertView == null) {
			viewHolder = new GroupBuyViewHolder2(this);
			convertView = inflater.inflate(R.layout.item_my_groupbuy, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.pic);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.number);
			viewHolder.orderStatus = (TextView) convertView
					.findViewById(R.id.tv_order_status);
			viewHolder.merchantName = (TextView) convertView
					.findViewById(R.id.tv_merchant);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title2);
			viewHolder.subtitle = (TextView) convertView
					.findViewById(R.id.title4);
			viewHolder.activityLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_activity);
			viewHolder.midLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_mid);
			// Underlining is set once at inflation; the paint flags stay on the view when the row
			// is recycled.
			viewHolder.orderStatus.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			viewHolder.additionalLabel = (TextView) convertView
					.findViewById(R.id.view_additional_info_label);
			viewHolder.additionalInfo = (TextView) convertView
					.findViewById(R.id.view_addtional_info);

			viewHolder.iconTag = (TextView) convertView
					.findViewById(R.id.view_icon_tag);

			// These listeners hold no item; they read the tags that are set further down on each
			// bind.
			viewHolder.midLayout.setOnClickListener(new ShopClickListener(this));
			viewHolder.activityLayout
					.setOnClickListener(new GroupBuyClickListener2(this));
			viewHolder.additionalLabel.setOnClickListener(new ExpandToggleListener(this));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupBuyViewHolder2) convertView.getTag();
		}

		// Every view below is set on each bind because a recycled row still shows its previous
		// item's values.
		GroupBuyItem item = (GroupBuyItem) items.get(position);

		if (item.hasIconTag) {
			viewHolder.iconTag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iconTag.setVisibility(View.GONE);
		}

		imageLoader.displayImage(item.imageUrl, viewHolder.image);
		viewHolder.image.setBackgroundResource(R.drawable.buyphone_item_bg);
		viewHolder.number.setText(item.number + "");
		// orderStatus is used directly as an index into orderStatusLabels. The text and listener are set
		// only when labels exist; otherwise the row keeps what its previous item set.
		if (BaseActivity.orderStatusLabels != null
				&& BaseActivity.orderStatusLabels.length > 0) {
			viewHolder.orderStatus
					.setText(BaseActivity.orderStatusLabels[item.orderStatus]);

			viewHolder.orderStatus
					.setOnClickListener(new CommitOrderClickListener(this, item));
		}

		// Appending "" turns numbers into text; a null string field shows as the word null.
		viewHolder.merchantName.setText(item.merchantName + "");
		viewHolder.subtitle.setText(item.subtitle + "");
		viewHolder.title.setText(activity.getString(R.string.price_label)
				+ item.price);
		viewHolder.name.setText(item.name + "");
		// ShopClickListener reads this tag back as a String seller id.
		viewHolder.midLayout.setTag(item.sellerId);
		// Resource ids serve as keys for the two keyed tags. GroupBuyClickListener2 reads them
		// back by the same ids and casts both to String, so activityId must be a String and
		// groupType is converted here.
		viewHolder.activityLayout.setTag(R.string.app_name, item.activityId);
		viewHolder.activityLayout.setTag(R.string.app_package,
				item.groupType + "");

		String area = item.area;
		String phone = item.phone;
		String street = item.street;
		int count = item.count;
		String extraInfo = item.extraInfo;

		//默认都是隐藏的, 仅有具体数据时才会显示收缩箭头.
		viewHolder.additionalInfo.setVisibility(View.GONE);
		viewHolder.additionalLabel.setVisibility(View.GONE);
		// Clearing the tag keeps a recycled row with no details from holding a reference to its
		// former detail view.
		viewHolder.additionalLabel.setTag(null);

		// The block is shown when either area or extraInfo has non-blank text; street, phone and
		// count alone never show it.
		if ((area != null && area.trim().length() > 0)
				|| (extraInfo != null && extraInfo.trim().length() > 0)) {
			viewHolder.additionalLabel.setVisibility(View.VISIBLE);
			viewHolder.additionalLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownDrawable, null);
			viewHolder.additionalLabel.setTag(viewHolder.additionalInfo);

			StringBuffer buffer = new StringBuffer();

			if (area != null && area.trim().length() > 0) {

				// Example: area "East", street "Main", phone "12", count 3 and extraInfo "Gate"
				// give "East, Main\n12, 3\nGate"; a null street or phone appears as null.
				String detailArea = area + ", " + street + "\n" + phone + ", "
						+ count;
				if (extraInfo != null && extraInfo.trim().length() > 0) {
					detailArea += "\n" + extraInfo;
				}

				buffer.append(detailArea);

			} else if (extraInfo != null && extraInfo.trim().length() > 0) {
				buffer.append(extraInfo);
			}

			viewHolder.additionalInfo.setText(buffer);

		}
		return convertView;
	}
}
