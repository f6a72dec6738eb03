/*
 * Shows the notices held in MsgManager's cache in a pull-down refresh list. onCreate first drops
 * expired messages and copies the cached notices into a local list. It then sets read to false on
 * each notice and calls setUpScreen, which shows loading, wires the views and sends message 1.
 * handleMessage treats codes 4 and 2 as toasts, 1 as a list refresh and 33 as a pin on a cached
 * notice that is then saved. Every handled message ends by hiding the loading indicator.
 */
package com.ralsalia.more;

import android.os.Bundle;
import android.os.Message;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.PubMsgAdapter;
import com.ralsalia.tools.model.ContentPage;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.MsgManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通告
 * 
 */

public class ImportantNoticeActivity extends BaseActivity{
	public List notices = new ArrayList();
	private PullDownRefreshView refreshView;
	private PubMsgAdapter noticeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_important_msg);
		MsgManager.cleanExpired(getApplicationContext());
		
		// addAll copies references, so this list and the cache share the same ContentPage objects.
		// Changes made through either one, such as read or pinned, show in both.
		notices.addAll(MsgManager.cachedData.notices);
		if( notices.size() > 0 ){
			for (Object notice : notices) {
				((ContentPage) notice).read = false;
			}
		}
		setUpScreen();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			break;
		case 2:
			ToastUtil.showToast(mainActivity,
					getString(R.string.no_content), 3000);
			break;
		case 1:
			refreshList();
			break;
		case 33:
			// msg.obj must be an Integer. A notice matches when its string id equals the int's
			// decimal text: 42 matches "42" but not "042".
			int pinnedId = (Integer) msg.obj;
			boolean has = false;
			for (Object item : MsgManager.cachedData.notices) {
				ContentPage cp = (ContentPage) item;
				if (cp.id.equals(String.valueOf(pinnedId))) {
					cp.pinned = true;
					has = true;
					break;
				}
			}
			// The adapter is refreshed and the cache saved only when a match was found.
			if (has) {
				noticeAdapter.notifyDataSetChanged();
				PrefsStore.saveRecommend(MsgManager.cachedData, mainActivity);

			}
			break;
		}
		// Runs after every message, including codes with no case.
		hideLoading();
	}
	
	public void setUpScreen() {
		showLoadingText("");
		initViews();
		sendMessageWhat(1);
	}
	
	
	/**
	 * 初始化界面
	 */
	public void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		refreshView = (PullDownRefreshView) findViewById(R.id.list);
	}
	
	
	private void refreshList() {
		// The adapter is created on the first refresh and bound to the list; later refreshes only
		// notify it of changes.
		if (noticeAdapter == null) {
			noticeAdapter = new PubMsgAdapter(this, notices);
			refreshView.setAdapterWithTime(noticeAdapter);
		} else {
			noticeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Goes through message 33, so the update happens inside handleMessage.
	 */
	public void markRead(int id) {
		sendMessageWithObject(33, Integer.valueOf(id));
	}
}
