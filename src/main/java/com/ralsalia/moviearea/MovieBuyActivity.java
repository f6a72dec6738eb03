/*
 * Lists movie schedules grouped into tabs. loadData sizes the tabs and runs EntranceLoadTask. When
 * message 1 carries ENTRANCE, showEntrance requests the first group's contents with GroupLoadTask
 * and builds one button per schedulings entry. When message 1 carries CONTENT, showContent puts
 * contents into a MovieBuyAdapter. threadCount counts finished requests, and the loading indicator
 * is hidden once both have reported. Tapping a row opens MovieBuyDetailActivity for that item.
 */
package com.ralsalia.moviearea;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.MovieBuyAdapter;
import com.ralsalia.tools.model.Address;
import com.ralsalia.tools.model.Contact;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;

public class MovieBuyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	HorizontalScrollView scrollView;
	LinearLayout columnsLayout;
	List<Address> schedulings = new ArrayList<Address>();
	private ListView listView;
	List contents = new ArrayList();
	/**
	 * How many of the two requests count as finished; handleMessage compares it with 2.
	 */
	private int threadCount;
	private MovieBuyAdapter contentAdapter;
	/**
	 * Width of each tab button, set in loadData to the screen width divided by 3.5.
	 */
	int columnWidth;
	ImageView scrollXImage;
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	ImageView scrollYImage;

	/**
	 * Starts GroupLoadTask for one group keyword on the executor.
	 */
	final void loadCategory(String keyword) {
		TaskExecutor.execute(new GroupLoadTask(this, keyword));
	}

	private void showEntrance() {
		Log.i("test", "ok..." + this.schedulings.size());
		if (this.schedulings.size() > 0) {
			// Only the first entry's province is loaded at start; the other tabs carry
			// tabClickListener.
			Address localAddress = this.schedulings.get(0);
			if (localAddress != null) {
				loadCategory(localAddress.province);
			}
			buildTabs();
		} else {
			// no category load will follow, so count it as finished
			this.threadCount += 1;
		}

	}

	private void buildTabs() {
		// Every tab gets the same columnWidth.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.columnWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// tabCount decides whether the scroll hint shows; selectedCount only marks the first
		// button.
		int tabCount = 0;
		int selectedCount = 0;
		for (Address address : this.schedulings) {
			Button localButton = new Button(mainActivity);
			localButton.setLayoutParams(layoutParams);
			localButton.setText(address.city);
			localButton.setGravity(Gravity.CENTER);
			localButton.setTextColor(Color.BLACK);
			localButton.setOnClickListener(this.tabClickListener);
			localButton.setClickable(true);
			// the first tab starts out selected
			if (selectedCount == 0) {
				localButton.setBackgroundResource(R.drawable.groupbuy_tab_dw);
				selectedCount++;
			} else {
				localButton.setBackgroundResource(R.drawable.groupbuy_tab_up);
			}

			// Buttons are added to columnsLayout in schedulings order, so tab positions match list
			// positions.
			this.columnsLayout.addView(localButton);
			tabCount++;
		}
		// more than four tabs do not fit, so show the scroll hint
		if (tabCount > 4) {
			this.scrollXImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Without contents, the list keeps its previous adapter.
	 */
	private void showContent() {
		Log.i("test", "ok..." + this.contents.size());
		if (this.contents.size() > 0) {
			this.contentAdapter = new MovieBuyAdapter(mainActivity, this.contents);
			this.listView.setAdapter(this.contentAdapter);
		}
	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			// A timeout counts as both requests finishing, so 0 becomes 2 and the loading
			// indicator hides at once.
			this.threadCount += 1;
			this.threadCount += 1;
			break;
		case 2:
			// The no-content message adds 1, as the request has finished.
			ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
			this.threadCount += 1;
			break;
		case 1:
			// obj must be non-null here, and a blank obj counts nothing, which leaves the
			// indicator shown.
			if (AppUtils.isNotBlank(message.obj.toString())) {
				if ("CONTENT".equals(message.obj.toString())) {
					showContent();
				} else if ("ENTRANCE".equals(message.obj.toString())) {
					showEntrance();
				}
				// ENTRANCE and CONTENT each add 1, so one of each reaches the threshold of 2.
				this.threadCount += 1;
			}
			break;
		}
		Logger.debug("test", "threadCount:>>>" + this.threadCount);
		// the loading indicator stays until both requests have finished
		if (this.threadCount >= 2) {
			hideLoading();
			Logger.flush();
		}
	}

	public void setUpScreen() {
		findViews();
		loadData();
	}

	public void findViews() {

		this.scrollYImage = ((ImageView) findViewById(R.id.scrollY));
		this.scrollXImage = ((ImageView) findViewById(R.id.scrollX));
		findViewById(R.id.back).setOnClickListener(this);
		this.columnsLayout = ((LinearLayout) findViewById(R.id.ll_colums));
		this.scrollView = ((HorizontalScrollView) findViewById(R.id.hs_columns));
		this.scrollView.setOnTouchListener(new ScrollArrowListener(this));
		this.listView = ((ListView) findViewById(R.id.list));
		listView.setOnItemClickListener(this);
	}

	public void loadData() {
		// e.g. a 720-pixel screen gives columns of 205 pixels, so about three and a half tabs are
		// visible.
		this.columnWidth = ((int) (this.screenWidth / 3.5));
		showLoadingText("");
		TaskExecutor.execute(new EntranceLoadTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moviebuy);
		setUpScreen();
	}

	@Override
	public void onItemClick(AdapterView parent, View rowView, int arg2, long arg3) {

		// Rows are Contact items, and their name field is passed on as schedulingID.
		Contact localContact = (Contact) parent.getItemAtPosition(arg2);
		if (localContact != null) {
			Bundle localBundle = new Bundle();
			localBundle.putString("schedulingID", localContact.name);

			ModuleNavigator.startActivity(this, MovieBuyDetailActivity.class, localBundle);
		}
	}

}
