/*
 * Holds the title TextView of one SurroundListAdapter row, cached in its tag.
 */
package com.ralsalia.adapter;

import android.widget.TextView;

class ViewHolder
{
   TextView titleView;

   final SurroundListAdapter owner;

   ViewHolder(SurroundListAdapter owner)
   {
      this.owner = owner;
   }
}
