/*
 * Shows a list of GoodsItem entries as single title rows, reusing recycled views through a
 * ViewHolder stored in each row's tag. The items list must hold GoodsItem objects, as getView
 * casts each entry.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.GoodsItem;

import java.util.List;

public class SurroundListAdapter extends BaseAdapter
{
   private List items;

   private Context context;

   private LayoutInflater inflater;

   public SurroundListAdapter(List items, Context context)
   {
      this.context = context;
      this.items = items;

      inflater = LayoutInflater.from(context);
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
      ViewHolder viewHolder;
      // A null convertView means there is no row to recycle, so one is inflated and its title view
      // cached in the tag; otherwise the cached holder is reused.
      if (convertView == null)
      {
         viewHolder = new ViewHolder(this);
         convertView = inflater.inflate(R.layout.activity_surround_list, null);

         viewHolder.titleView = (TextView) convertView
               .findViewById(R.id.tv_title);

         convertView.setTag(viewHolder);
      }
      else
      {
         viewHolder = (ViewHolder) convertView.getTag();
      }

      GoodsItem item = (GoodsItem) items.get(position);
      // Concatenating with an empty string turns the name into text whatever its type, and a null
      // name shows as null.
      viewHolder.titleView.setText(item.name + "");

      return convertView;
   }
}
