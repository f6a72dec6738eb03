/*
 * Fills a popup list with OrderStatusItem names and wires each row to a PopupItemClickListener3.
 * The listener receives this adapter, so it can reach the popup window, the mask view and the
 * hosting activity to close the popup and apply the choice. The items list must hold
 * OrderStatusItem objects, since getView casts each entry.
 */
package com.ralsalia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.OrderStatusItem;

import java.util.List;

public class PlaceDropdownAdapter extends BaseAdapter
{
   /**
    * Package-visible so PopupItemClickListener3 can dismiss this popup and hide the mask after a
    * row is tapped.
    */
   PopupWindow popupWindow;

   TextView maskView;

   Activity activity;

   private LayoutInflater inflater;

   private List items;

   public PlaceDropdownAdapter(List items, Activity activity, PopupWindow popupWindow,
         TextView maskView)
   {
      this.activity = activity;
      this.items = items;
      inflater = LayoutInflater.from(activity);
      this.popupWindow = popupWindow;
      this.maskView = maskView;
   }

   @Override
   public int getCount()
   {
      return items.size();
   }

   @Override
   public Object getItem(int position)
   {
      return items.get(position);
   }

   @Override
   public long getItemId(int position)
   {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent)
   {
      TextViewHolder viewHolder = null;
      if (convertView == null)
      {
         viewHolder = new TextViewHolder(this);
         convertView = inflater.inflate(R.layout.pop_list_item4, null);
         viewHolder.text = (TextView) convertView.findViewById(R.id.txt_pop_item);
         convertView.setTag(viewHolder);
      }
      // The holder is read back from the tag in both branches, so a new row and a recycled row go
      // through the same path.
      viewHolder = (TextViewHolder) convertView.getTag();
      OrderStatusItem item = (OrderStatusItem) items.get(position);
      viewHolder.text.setText(item.name + "");
      // A new listener is set on each bind, so a recycled row reports the item and position it
      // shows now, not the ones it was first inflated for.
      viewHolder.text.setOnClickListener(new PopupItemClickListener3(this, item, position));
      return convertView;
   }

}
