/*
 * Shows one movie's detail. loadData runs MovieDetailLoadTask when a non-empty telecineID extra is
 * present. Message 1 with CONTENT then binds movie into the poster, the text fields and the info
 * WebView, or shows a no-content toast when movie is null. The pre button shares the movie, next
 * sends it by SMS, and the buy button opens MovieBuyActivity. Share and SMS do nothing until movie
 * is set.
 */
package com.ralsalia.moviearea;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.ApiItem;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

public class MovieDetailActivity extends BaseActivity {
	private ImageView posterView;
	private TextView nameView;
	private ImageView shareButton;
	private ImageView favoriteButton;
	private TextView directorView;
	private TextView castView;
	private TextView actionTimeView;
	private TextView areaView;
	private TextView typeView;
	private WebView infoWebView;
	private Button buyButton;
	private RelativeLayout headerLayout;

	/**
	 * Read by bindMovie and by the share and SMS buttons.
	 */
	ApiItem movie;

	private void bindMovie() {
		// The poster URL goes to imageLoader, and a frame background is set on the same view.
		this.imageLoader.displayImage(movie.imageUrl, this.posterView);
		this.posterView.setBackgroundResource(R.drawable.buyphone_pic_bg);

		this.nameView.setText(new StringBuilder().append(this.movie.name).toString());
		this.directorView.setText(new StringBuilder().append(this.movie.director).toString());
		this.castView.setText(new StringBuilder().append(this.movie.cast).toString());
		this.actionTimeView.setText(new StringBuilder().append(this.movie.actionTime).toString());
		this.areaView.setText(new StringBuilder().append(this.movie.area).toString());
		this.typeView.setText(new StringBuilder().append(this.movie.type).toString());

		AppUtils.loadHtml(this.infoWebView, this.movie.infoHtml);
	}

	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 4:
			Logger.debug("test", "异常...");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
			break;
		case 1:
			// obj must be non-null here, since toString is called on it.
			if ((AppUtils.isNotBlank(message.obj.toString())) && ("CONTENT".equals(message.obj.toString()))) {
				if (this.movie == null)
					ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
				else {
					bindMovie();
				}

			}

			break;
		}

		// This runs for every code, so the loading text is removed whatever message arrived.
		hideLoading();
	}

	public void setUpScreen() {
		findViews();
		loadData();
	}

	public void findViews() {

		this.shareButton = ((ImageView) findViewById(R.id.pre));
		this.favoriteButton = ((ImageView) findViewById(R.id.next));
		this.shareButton.setOnClickListener(this);
		this.favoriteButton.setOnClickListener(this);

		this.headerLayout = ((RelativeLayout) findViewById(R.id.header));
		// -2 is WRAP_CONTENT; the height is a quarter of the screen plus 20, e.g. an 800-pixel
		// screen gives 220.
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, this.screenHeight / 4 + 20);
		localLayoutParams.setMargins(10, 10, 10, 10);
		this.headerLayout.setLayoutParams(localLayoutParams);

		findViewById(R.id.back).setOnClickListener(this);
		this.posterView = ((ImageView) findViewById(R.id.pic));
		// pre and next are looked up again here, and both assignments name the same views as the
		// earlier ones.
		this.shareButton = ((ImageView) findViewById(R.id.pre));
		this.favoriteButton = ((ImageView) findViewById(R.id.next));
		this.buyButton = ((Button) findViewById(R.id.bt_buy_ticket));
		this.buyButton.setOnClickListener(this);
		this.nameView = ((TextView) findViewById(R.id.name));

		this.directorView = ((TextView) findViewById(R.id.tv_Director));
		this.castView = ((TextView) findViewById(R.id.tv_Cast));
		this.actionTimeView = ((TextView) findViewById(R.id.tv_Action_Time));
		this.areaView = ((TextView) findViewById(R.id.tv_area));
		this.typeView = ((TextView) findViewById(R.id.tv_type));
		this.infoWebView = ((WebView) findViewById(R.id.info));
	}

	public void loadData() {
		// This is set before the id check, so it applies even when nothing loads.
		this.imageLoader.enabled = false;
		// A missing or empty telecineID returns before the loading text is shown.
		if ((getIntent() == null) || (getIntent().getStringExtra("telecineID") == null)
				|| ("".equals(getIntent().getStringExtra("telecineID")))) {
			return;
		}
		showLoadingText("");
		TaskExecutor.execute(new MovieDetailLoadTask(this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.pre:
			if (movie == null) {
				break;
			}

			String appName = getString(R.string.app_name);
			// The share title fills the movie name into share_movie_title, and the shared text is
			// that title, a space and shareUrl.
			String title = String.format(getString(R.string.share_movie_title), movie.name);
			
			String detailUrl = movie.shareUrl;

			com.ralsalia.util.AppUtils.startShare(this, appName, title, detailUrl, title + " " + detailUrl, null);
			break;
		case R.id.next:
			// The SMS body is the name and the contact joined by a comma, e.g. name,contact.
			if (this.movie != null)
				AppUtils.sendSms(mainActivity, new StringBuilder().append(this.movie.name).append(",")
						.append(this.movie.contact).toString());
			break;
		case R.id.bt_buy_ticket:
			// Opens the schedule list with no extras; MovieBuyActivity's loadData reads none.
			ModuleNavigator.startActivity(this, MovieBuyActivity.class, null);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moviedetail);
		setUpScreen();

	}

}
