/*
 * Click handler for one row of the rule list that returns the clicked item's name as the RULE_ID
 * extra with result code 11004, then closes the screen.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.view.View;

import com.ralsalia.tools.model.Location2;

import java.util.List;

class SelectRuleClickListener implements View.OnClickListener {

	final SelectRulesActivity activity;
	final List items;
	final int position;

	SelectRuleClickListener(SelectRulesActivity activity, List items,
			int position) {

		this.activity = activity;
		this.items = items;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		Intent retIntent = new Intent();
		// The item must be a Location2; the string concatenation turns a null name into the text
		// "null".
		retIntent.putExtra("RULE_ID",
				"" + ((Location2) items.get(position)).name);
		this.activity.setResult(11004, retIntent);
		this.activity.finish();
	}
}
