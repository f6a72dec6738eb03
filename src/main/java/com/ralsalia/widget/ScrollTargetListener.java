/*
 * List scroll listener with an added callback that reports a new target view.
 */
package com.ralsalia.widget;

import android.view.View;
import android.widget.AbsListView;

public interface ScrollTargetListener extends AbsListView.OnScrollListener {

    public void onScrollTargetChanged(View target);
}
