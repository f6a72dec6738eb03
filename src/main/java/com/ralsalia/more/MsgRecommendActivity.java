/*
 * Shows a screen with two entries that open a recommendation list and a notice list, each with a
 * local default image scaled to 95% of the screen width. Every instance adds itself to the static
 * activityStack in setupStack and removes itself in onDestroy. The back view and the back key both
 * call finishStack, which finishes every stacked activity and clears the static fields.
 */
package com.ralsalia.more;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.ImageLoader;
import com.ralsalia.util.ModuleNavigator;
import com.ralsalia.util.MsgManager;

import java.util.ArrayList;
import java.util.List;

public class MsgRecommendActivity extends Activity implements View.OnClickListener {

	public static TextView recommendText;
	public static TextView noticeText;

	/**
	 * Static and shared by all instances; null until setupStack runs, and set back to null by
	 * finishStack.
	 */
	public static List activityStack;
	private Handler handler = new MsgRecommendHandler(this);

	private void finishStack() {
		// Nothing happens when the stack is null or empty, so the static TextViews keep their
		// values in that case.
		if (activityStack != null && activityStack.size() > 0) {
			int len = activityStack.size();
			for (int i = 0; i < len; i++) {
				Activity activity = (Activity) activityStack.get(i);
				activity.finish();
			}
			activityStack.clear();
			// onDestroy checks for null because the stack may already be gone when the finished
			// activities are destroyed.
			activityStack = null;
			recommendText = null;
			noticeText = null;
		}
	}

	public void initialize() {
		bindViews();
		setupStack();
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void bindViews() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.rl_1).setOnClickListener(this);
		findViewById(R.id.rl_2).setOnClickListener(this);

		recommendText = (TextView) findViewById(R.id.tv_recommend);
		noticeText = (TextView) findViewById(R.id.tv_notice);
		recommendText.setVisibility(View.GONE);
		noticeText.setVisibility(View.GONE);

		ImageView ivRecommend = (ImageView) findViewById(R.id.iv_pic_default_tuijian);
		ImageLoader.showImage(ImageLoader.loadLocalImage(this,
				R.drawable.tuijianhuodongdefault,
				(int) (AppUtils.getScreenWidth((Context) this) * 0.95), 0),
				ivRecommend);

		ImageView ivNotice = (ImageView) findViewById(R.id.iv_pic_default_gonggao);
		ImageLoader.showImage(ImageLoader.loadLocalImage(this,
				R.drawable.zhongyaogonggaodefault,
				(int) (AppUtils.getScreenWidth((Context) this) * 0.95), 0),
				ivNotice);

	}

	public void setupStack() {
		// Creates the shared stack only once; later instances add to the existing one.
		if (activityStack == null) {
			activityStack = new ArrayList();
		}
		if (MsgManager.notificationManager != null) {
			MsgManager.notificationManager.cancel(91019);
		}
		pushActivity(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.back:
			finishStack();

			break;
		case R.id.rl_1:

			ModuleNavigator.startActivity(MsgRecommendActivity.this,
					RecommendActivityActivity.class, null);
			break;
		case R.id.rl_2:
			ModuleNavigator.startActivity(MsgRecommendActivity.this,
					ImportantNoticeActivity.class, null);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgrec);

		initialize();
		Logger.log("refresh", "MsgRecommendActivity oncreate....");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated key events are ignored, and returning true consumes every key, not only the
		// back key.
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:

				Logger.log("magic", "recommend back....");
				finishStack();
				break;

			default:
				break;
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		// The handler is sent message 144 before the base onResume runs.
		handler.sendEmptyMessage(144);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (activityStack != null) {
			activityStack.remove(this);
		}
		super.onDestroy();
	}

}
