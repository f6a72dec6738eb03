/*
 * Pull-to-refresh header that adds the home_head_layout view below the status row. createExtraView
 * is called from the superclass constructor, and the layout is inflated without a parent, so the
 * layout attributes of its root are not applied.
 */
package com.ralsalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ralsalia.R;

public class HomeListViewHeader extends MyListViewHeader {
    public HomeListViewHeader(Context context) {
        super(context);
    }

    public HomeListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createExtraView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.home_head_layout, null);
    }
}
