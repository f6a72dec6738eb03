/*
 * Runnable that loads one page of the mobile offers list. It first raises mobileNoMore to block
 * scroll-triggered loads, then fetches the page at activity.mobilePage for the given event, lets
 * handleMobileResult parse the paging numbers and queue the items, and posts "MOBILE". Any failure
 * posts the same tag through sendMessageWithText.
 */
package com.ralsalia.mobilepreferential;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.model.EventInfo;
import com.ralsalia.tools.util.Logger;

class MobileLoader implements Runnable {

    final MobilePreferentialActivity activity;
    final EventInfo event;
    
    MobileLoader(MobilePreferentialActivity activity, EventInfo event) {
        this.activity = activity;
        this.event = event;
    }
    
    @Override
    public void run() {
        Logger.log("test", "b...");
        activity.mobileNoMore = true;
        try {
            // A null event, which is what lastMobileEvent holds before any filter is chosen,
            // becomes id "0", the id of the synthetic first entry in the event type list.
            String eventId = event == null ? "0" : event.id;
            activity.mobileResult = activity.clientApi.fetchSettings(BaseActivity.mainActivity, eventId, activity.mobilePage);
            activity.handleMobileResult();
            activity.sendResultMessage("MOBILE");
            // Set only after success, so onClick and onResume retry the first load while it stays
            // false and the list is empty.
            activity.mobileLoaded = true;
        } catch (Exception e) {
            activity.sendMessageWithText("MOBILE");
            e.printStackTrace();
        }
    }
}
