/*
 * Handles a tap on one channel in the message popup: it closes the popup, then, if the channel has
 * a title, retitles the message screen, picks its refresh state and reloads its messages from
 * scratch.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.R;
import com.ralsalia.tools.model.ContentPage;
import com.ralsalia.tools.util.AppUtils;

class PopItemClickListener implements View.OnClickListener {
    final PopMenuAdapter adapter;
    final ContentPage item;
    PopItemClickListener(PopMenuAdapter adapter, ContentPage contentPage) {
        this.adapter = adapter;
        this.item = contentPage;
    }
        @Override
        public void onClick(View v) {
            if (adapter.popupWindow != null && adapter.popupWindow.isShowing()) {
                adapter.popupWindow.dismiss();
                adapter.label.setVisibility(View.GONE);
            }
            if (AppUtils.isNotBlank(item.title)) {
                adapter.activity.titleText.setText(item.title + "");

                // Titles matching neither string resource leave refreshState as it was.
                if (adapter.activity.getString(R.string.tctgg).equals(item.title)) {
                    adapter.activity.refreshState = 2;
                } else if (adapter.activity.getString(R.string.scgg).equals(item.title)) {
                    adapter.activity.refreshState = 0;
                }

                //去掉底部加载
                adapter.activity.removeFooter(adapter.activity.listView, adapter.activity.footerView);
                // Paging is reset and the old messages cleared before loadData, so the reload
                // starts from an empty list and a page count of zero.
                adapter.activity.pageCount = 0;
                adapter.activity.messages.clear();
                adapter.activity.showLoadingText("");
                adapter.activity.loadData();

            }

        }
    }
