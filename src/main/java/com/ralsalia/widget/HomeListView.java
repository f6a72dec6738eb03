/*
 * MyListView variant whose header is a HomeListViewHeader and whose item clicks do nothing.
 * createHeader runs inside the superclass constructor, after activity has been set there but
 * before any field of this subclass is initialised.
 */
package com.ralsalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

public class HomeListView extends MyListView {
    public HomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected MyListViewHeader createHeader() {
        return new HomeListViewHeader(activity);
    }

    @Override
    protected void onItemClicked(AdapterView parent, View view, int position) {

    }

    @Override
    protected boolean hasFooter() {
        return false;
    }
}
