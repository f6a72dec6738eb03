/*
 * Text watcher for the Weibo share editor that enforces a 140-character limit. At 140 characters
 * or fewer the commit icon is visible; beyond that it is hidden and a too-long toast appears.
 */
package com.ralsalia;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralsalia.util.AppUtils;

class WordCountWatcher implements TextWatcher {
    final WeiboShareActivity activity;

    WordCountWatcher(WeiboShareActivity weiboShareActivity) {
        activity = weiboShareActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = activity.shareContentEdit.getText().toString();
        // Counts the chars of the whole text. For example, exactly 140 keeps the icon visible,
        // while 141 hides it and shows the toast again on each further change while the text stays
        // over the limit.
        int length = content.length();
        if (length <= 140) {
            int wordCount = 140 - length;
            activity.commitIcon.setVisibility(View.VISIBLE);
        } else {
            int wordCount = length - 140;
            activity.commitIcon.setVisibility(View.INVISIBLE);
            String toastInfo = activity.getResources().getString(R.string.toast_weibo_send_content_long);
            AppUtils.showToast(activity, toastInfo);
        }
    }
}
