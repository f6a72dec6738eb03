/*
 * Shows the comments for one seller, whose id arrives as the "sellerID" intent extra. initData
 * starts a CommentsLoadTask on TaskExecutor. The result comes back through handleMessage, which
 * refreshes the adapter over comments and shows or removes the load-more footer based on
 * currentPage and pageCount. The search field opens the comment entry screen.
 */
package com.ralsalia.shopclass;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.ShopCommentAdapter;
import com.ralsalia.tools.model.Order;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.NetworkUtil;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentsDetailActivity extends BaseActivity {

	private View loadMoreView;
	ImageView loadProgress;
	TextView loadMoreText;
	private LinearLayout loadMoreLayout;
	private ListView listView;
	List comments = new ArrayList();
	// 评论以及商家信息
	Order sellerInfo;
	private ShopCommentAdapter commentAdapter;
	String sellerId;
	int pageCount;
	int currentPage;

	public void setUpScreen() {
		initViews();
		initData();
	}

	public void initViews() {
		loadMoreView = layoutInflater.inflate(R.layout.load_more, null, false);
		loadProgress = (ImageView) loadMoreView.findViewById(R.id.iv_progress);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.tv_more);
		loadMoreLayout = (LinearLayout) loadMoreView
				.findViewById(R.id.layout_load_more);
		// The footer acts as a tap target handled by CommentsRetryClickListener.
		loadMoreLayout.setOnClickListener(new CommentsRetryClickListener(this));

		listView = (ListView) findViewById(R.id.list);
		findViewById(R.id.et_search).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

	}

	public void initData() {
		// Turns off image loading on the shared imageLoader for this screen.
		imageLoader.enabled = false;
		if (null != getIntent()) {
			sellerId = getIntent().getStringExtra("sellerID");
			Logger.debug("test","sellerID:>>"+sellerId);
			showLoadingText("");
			fetchComments();
		}
	}

	final void fetchComments() {
		TaskExecutor
				.execute(new CommentsLoadTask(this));
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.et_search:
			// Opens the comment entry screen with no extras.
			ModuleNavigator.startActivity(this, ShopCommentActivity.class,
					null);
			break;

		default:
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			updateList();
			break;
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content),
					3000);
			break;
		case 4:
			Logger.debug("test","异常...");
			ToastUtil.showToast(mainActivity,
					getString(R.string.connect_time_out), 3000);
			showImageHideText(loadProgress, loadMoreText);
			// Steps back the page counter, but never below zero, because the requested page did
			// not arrive.
			if (currentPage > 0)
				currentPage--;
			break;
		}
		// Runs after every message, so the loading overlay is hidden whether the load succeeded,
		// was empty or failed.
		hideLoading();
	}

	private void updateList() {

		// The footer is re-added while more pages remain and removed once the last page is in.
		if (currentPage < pageCount) {
			removeFooter(listView, loadMoreView);
			showLoadingFooter();
		} else if (currentPage == pageCount) {
			removeFooter(listView, loadMoreView);
		}

		if (commentAdapter == null) {
			commentAdapter = new ShopCommentAdapter(comments, mainActivity);
			listView.setAdapter(commentAdapter);
		} else {
			commentAdapter.notifyDataSetChanged();
		}
	}

	private void showLoadingFooter() {
		if (NetworkUtil.isNetworkAvailable(mainActivity)) {
			addFooter(listView, loadMoreView);
			showImageHideText(loadProgress, loadMoreText);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_commentlist);
		setUpScreen();
	}

}
