/*
 * Opens or closes a notice on tap and redraws it through updateDetail. If the activity is an
 * ImportantNoticeActivity and the page is still unread, it also parses the page id as an integer
 * and passes it to markRead. A non-numeric id makes parseInt throw.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.more.ImportantNoticeActivity;
import com.ralsalia.tools.model.ContentPage;

class PubMsgClickListener implements View.OnClickListener {
	 final PubMsgAdapter adapter;
	  final ContentPage item;
	  final PubMsgViewHolder holder;
	  
	PubMsgClickListener(PubMsgAdapter adapter, ContentPage contentPage, PubMsgViewHolder pubMsgViewHolder) {
		this.adapter = adapter;
		item = contentPage;
		holder = pubMsgViewHolder;
	}

	@Override
	public void onClick(View v) {
		item.expanded = !item.expanded;
        adapter.updateDetail(item, holder);
        
        if (adapter.activity instanceof ImportantNoticeActivity && !item.read) {
            Integer id = Integer.parseInt(item.id);
            ((ImportantNoticeActivity) adapter.activity).markRead(id);   
        }
	}

}
