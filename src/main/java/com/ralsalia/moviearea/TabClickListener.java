/*
 * Marks the tapped tab in MovieBuyActivity.columnsLayout as selected, gives every other tab the
 * unselected background, and loads the category for the tapped tab's province.
 */
package com.ralsalia.moviearea;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ralsalia.R;

class TabClickListener implements View.OnClickListener {
	
	final MovieBuyActivity activity;
	
	TabClickListener(MovieBuyActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// This is the position of v among the column tabs. If v is not a child, the index is -1
		// and every tab gets the unselected background.
		int index = activity.columnsLayout.indexOfChild(v);

		Log.i("test", "index:>>>" + index);
		Log.i("test", "count:>>>" + activity.columnsLayout.getChildCount());
		for (int i = 0, len = activity.columnsLayout.getChildCount(); i < len; i++) {
			// Every child of columnsLayout must be a Button, or this cast throws.
			Button tab = (Button) activity.columnsLayout.getChildAt(i);
			if (i == index) {
				tab.setBackgroundResource(R.drawable.groupbuy_tab_dw);
				// schedulings is read at the tab's position, so it needs an entry for each tab
				// that can be tapped. A null or empty province changes the background but starts
				// no load and shows no loading indicator.
				if(activity.schedulings.get(i).province != null && !"".equals(activity.schedulings.get(i).province)){
					activity.showLoadingText("");
					activity.loadCategory(activity.schedulings.get(i).province);
				}
			} else {
				tab.setBackgroundResource(R.drawable.groupbuy_tab_up);
			}

		}
	}

}
