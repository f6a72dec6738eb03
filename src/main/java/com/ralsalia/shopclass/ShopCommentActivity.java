/*
 * Comment entry screen with a rating bar, a text field, and upload and comment buttons. Clicks are
 * passed to the base class only, and messages are ignored.
 */
package com.ralsalia.shopclass;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;

public class ShopCommentActivity extends BaseActivity {

	private RatingBar ratingBar;
	private Button uploadButton;
	private Button commentButton;
	private EditText contentEdit;

	public void setUpScreen() {
		initViews();
		initData();
	}

	public void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.comment_rating_bar);
		uploadButton = (Button) findViewById(R.id.btn_upload);
		uploadButton.setOnClickListener(this);

		commentButton = (Button) findViewById(R.id.bt_comment);
		commentButton.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.et_content);
	}

	public void initData() {

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		// No case here handles this screen's own buttons; only the base onClick acts on a click.
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		setUpScreen();
	}

}
