/*
 * Lists recommended activities from MsgManager's cache, with pinned items first. onCreate drops
 * expired entries and copies the cached recommends. setUpScreen orders them into sortedItems and
 * posts message 1 to bind the adapter. Tapping an unread item posts message 33, which marks the
 * cached entry read, refreshes the list and saves the cache. The item's link type then decides
 * whether a URL, a module or a web view is opened.
 */
package com.ralsalia.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.WebViewActivity;
import com.ralsalia.adapter.RecommendAdapter;
import com.ralsalia.tools.model.MsgRecommend;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.view.PullDownRefreshView;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;
import com.ralsalia.util.MsgManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动推荐列表
 *
 */
public class RecommendActivityActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private PullDownRefreshView listView;
	private RecommendAdapter adapter;
	/**
	 * allItems holds the cached recommends in cache order; sortedItems is the list the adapter
	 * displays.
	 */
	public List<MsgRecommend> allItems = new ArrayList<MsgRecommend>();
	public List<MsgRecommend> sortedItems = new ArrayList<MsgRecommend>();
	
	private void refreshList() {
		if (adapter == null) {
			// The adapter wraps sortedItems itself, so later changes need only a notification.
			adapter = new RecommendAdapter(mainActivity, sortedItems);
			listView.setAdapterWithTime(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			refreshList();
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			break;
		case 4:
			Logger.log("test", "");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			break;
		case 33:
			// The id arrives as an Integer and is compared, as its decimal string, with each
			// cached id; only the first match is marked read.
			int itemId = (Integer) msg.obj;
			boolean markFlag = false;
			// allItems and sortedItems hold the same objects as the cache, so marking an entry
			// here also changes the displayed row.
			for (MsgRecommend item : MsgManager.cachedData.recommends) {
				if (item.id.equals(String.valueOf(itemId))) {
					item.read = true;
					markFlag = true;
					break;
				}
			}
			// Only a real change refreshes the list and writes the cache to preferences.
			if (markFlag) {
				adapter.notifyDataSetChanged();
				PrefsStore.saveRecommend(MsgManager.cachedData,mainActivity);
			}
			
			break;
		}
		hideLoading();
	}
	
	public void markItemRead(int itemId) {
		sendMessageWithObject(33, itemId);
	}
	
	public void setUpScreen() {
		showLoadingText("");
		initViews();
		// The two passes keep cache order within each group; for example, A(top), B, C(top)
		// becomes A, C, B.
		for(MsgRecommend item : allItems ){
			if(item.top){
				sortedItems.add(item);
			}
		}
		for(MsgRecommend item : allItems ){
			if(!item.top){
				sortedItems.add(item);
			}
		}
		// Binding goes through the handler like other results, so the loading text is closed in
		// handleMessage.
		sendMessageWhat(1);
	}

	public void initViews() {
		listView = (PullDownRefreshView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_activity);
		MsgManager.cleanExpired(getApplicationContext());
		allItems.addAll(MsgManager.cachedData.recommends);
		setUpScreen();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			MsgRecommend item = (MsgRecommend) parent.getItemAtPosition(position);
			if (item != null) {
				if(!item.read){
					// A non-numeric id throws NumberFormatException, which the catch below turns
					// into a toast showing its message.
					markItemRead(Integer.parseInt(item.id));
					Logger.log("refresh", "" + item.id);
				}
				// Link type 1 opens the URL, or shows a toast if it is empty. Type 2 opens the
				// module named by moduleName and moduleId. Type 3 opens WebViewActivity with the
				// title and URL. Any other non-empty value does nothing.
				if(item.linkType != null && !"".equals(item.linkType)){
					if(item.linkType.equals(String.valueOf(1))){
						if(item.url != null && !"".equals(item.url)){
							AppUtils.openUrl(item.url, mainActivity);
						}else{
							ToastUtil.showToast(mainActivity, getString(R.string.recommend_no_url), 3000);
						}
					}else if(item.linkType.equals(String.valueOf(2))){
						ModuleNavigator.openModule(mainActivity, item.moduleName, Integer.parseInt(item.moduleId));
					}else if(item.linkType.equals(String.valueOf(3))){
						Intent intent = new Intent(mainActivity,WebViewActivity.class);
						intent.putExtra("title", ""+item.title);
						intent.putExtra("url", item.url);
						startActivity(intent);
					}
				}else{
					ToastUtil.showToast(mainActivity, ""+getString(R.string.please_contact_config), 3000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			com.ralsalia.util.AppUtils.showToast(getApplicationContext(), e.getMessage());
		}
	}
	
}
