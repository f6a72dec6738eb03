/*
 * Waits for the first layout pass, when headerContent has a real height, copies that height into
 * refreshThreshold, then unregisters itself so this happens only once.
 */
package com.ralsalia.widget;

import android.view.ViewTreeObserver;

class HeightCaptureListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final MyListView listView;
    HeightCaptureListener(MyListView l) {
        listView = l;
    }

    @Override
    public void onGlobalLayout() {
        listView.refreshThreshold = listView.headerContent.getHeight();
        listView.getViewTreeObserver()
            .removeGlobalOnLayoutListener(this);
    }
}
