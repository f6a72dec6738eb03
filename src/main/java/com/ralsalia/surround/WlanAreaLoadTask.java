/*
 * Loads areaList, which showTabPopup lists for tab 2. When the list is non-empty, it inserts at
 * index 0 an entry with typeId 0 named by the all string. Success posts no message; only an
 * exception calls sendTimeoutMessage.
 */
package com.ralsalia.surround;

import com.ralsalia.R;
import com.ralsalia.tools.model.BusinessInfo;
import com.ralsalia.tools.util.Logger;

class WlanAreaLoadTask implements Runnable {

	final SurroundWLANActivity activity ;
	
	WlanAreaLoadTask(SurroundWLANActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Logger.debug("test", "c...");
		try {
			activity.areaList = activity.clientApi.fetchList();
			if (activity.areaList != null && activity.areaList.size() > 0) {
				// prepend an "all" entry to the area list
				BusinessInfo info = new BusinessInfo();
				info.typeId = 0;
				info.typeName = activity.getString(R.string.all); 
				activity.areaList.add(0, info);

			}
		} catch (Exception e) {
			activity.sendTimeoutMessage();
			e.printStackTrace();
		}
	}

}
