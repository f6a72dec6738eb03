/*
 * Runnable that fetches the event type list for mainActivity and appends it to
 * activity.eventTypes, the list the popup menu shows on the mobile tab. On success it posts the
 * "EVENTTYPE" result, marks the types as loaded and puts a synthetic entry first; on failure it
 * posts the same tag through sendMessageWithText.
 */
package com.ralsalia.mobilepreferential;

import com.ralsalia.BaseActivity;
import com.ralsalia.tools.model.EventInfo;
import com.ralsalia.tools.util.Logger;

class EventTypeLoader implements Runnable {

    final MobilePreferentialActivity activity;

    EventTypeLoader(MobilePreferentialActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        Logger.log("test", "a...");
        try {
            activity.eventTypes.addAll(activity.clientApi.fetchHistoryFor(BaseActivity.mainActivity));
            // The result message goes out before the synthetic entry is added; the handler only
            // points currentEntrances at this same list object, so the entry still appears once it
            // is inserted.
            activity.sendResultMessage("EVENTTYPE");
            activity.eventTypesLoaded = true;
            EventInfo allEvent = new EventInfo();
            // Id "0" is also the event id MobileLoader sends when no event is selected, so picking
            // this entry requests the unfiltered list.
            allEvent.id = "0";
            allEvent.name = "全部";
            activity.eventTypes.add(0, allEvent);
        } catch (Exception e) {
            activity.sendMessageWithText("EVENTTYPE");
            e.printStackTrace();
        }
    }
}
