/*
 * Shows one product's details. The id comes from the intent extra activityID, and
 * ProDetailLoadTask loads the product into activityItem on a worker thread. Message 1 then binds
 * the name, date range, HTML content and picture. Messages 2 and 4 show toasts, and every message
 * closes the loading indicator.
 */
package com.ralsalia.more;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.Product;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;

public class ProAcitvityDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView picView;
	private TextView nameText,timeText;
	private WebView contentView;
	
	String activityId;
	Product activityItem;
	
	private void bindData(){
		// Concatenating with an empty string shows a null name as the text "null" rather than
		// throwing.
		nameText.setText(""+activityItem.name);
		timeText.setText(activityItem.startTime+"\t"+getString(R.string.to_label)+"\t"+activityItem.endTime);
		AppUtils.loadHtml(contentView, activityItem.content);
		imageLoader.displayImage(activityItem.picUrl, picView);
		picView.setBackgroundResource(R.drawable.buyphone_pic_bg);
		// The picture is four fifths of the screen width with a 3:2 shape; on a 1080-pixel-wide
		// screen that is 864 by 576.
		int picWidth = screenWidth*4/5;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picWidth,picWidth*2/3);
		params.topMargin = 10;
		params.gravity = Gravity.CENTER;
		picView.setLayoutParams(params);
	}
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				bindData();
				break;
			case 2:
				ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
				break;
			case 4:
				Logger.log("test", "");
				ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
				break;
		}
		hideLoading();
	}
	
	public void setUpScreen(){
		initViews();
		loadActivity();
	}
	
	public void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		picView = (ImageView) findViewById(R.id.pic);
		nameText = (TextView) findViewById(R.id.tv_name);
		timeText = (TextView) findViewById(R.id.time1);
		contentView = (WebView) findViewById(R.id.tv_content);
		
	}
	
	public void loadActivity() {
		imageLoader.enabled = false;
		// Without an intent nothing is loaded and no loading text appears, although the image
		// loader has already been switched off.
		if(getIntent() != null){
			activityId = getIntent().getStringExtra("activityID");
			showLoadingText("");
			TaskExecutor.execute(new ProDetailLoadTask(this));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proactivity_detail);
		setUpScreen();	
	}
}
