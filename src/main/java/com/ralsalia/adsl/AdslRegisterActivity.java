/*
 * Collects a broadband registration form (district, contact name, mobile number and ID card
 * number), checks it, and submits it on a background thread. The district comes from
 * SelectAdslPlaceActivity, which is started with request code 10002 and answered in
 * onActivityResult with a building id and place text. Each of the three text fields sits in a
 * ViewFlipper that shows a placeholder, an input or a filled label. Tapping one field opens its
 * input and folds the other two back. submitRegister hands the work to SubmitRegisterTask, which
 * stores the reply in result and posts a message that handleMessage turns into either a finished
 * result for the caller or a toast.
 */
package com.ralsalia.adsl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.DetailBean;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.util.AppUtils;

public class AdslRegisterActivity extends BaseActivity {
	private TextView districtLabel;

	private ImageView districtArrow;

	private TextView linkmanLabel;

	private EditText linkmanInput;

	private TextView mobileLabel;

	private EditText mobileInput;

	private TextView idcardLabel;

	private EditText idcardInput;

	private Button okButton;

	/**
	 * Read from the caller's extras and sent back unchanged with the registration.
	 */
	String orderNum, remark;

	/**
	 * registerId comes from the adslRegId extra, default 0, and is also forwarded to the place
	 * picker. buildingId is set from the picker's reply, or -1 if the reply has no building id.
	 */
	int registerId, buildingId;

	/**
	 * Starts this screen for a result; the caller gets RESULT_OK with adslRegOrderId once
	 * registration succeeds.
	 */
	public static void start(Activity from, Bundle extras, int requestCode) {
		Intent intent = new Intent(from, AdslRegisterActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		from.startActivityForResult(intent, requestCode);
	}

	private RelativeLayout districtLayout;

	private ViewFlipper linkmanFlipper, mobileFlipper, idcardFlipper;

	/**
	 * Copies of the field texts taken during validation, kept as typed without trimming, which
	 * SubmitRegisterTask reads from its worker thread.
	 */
	String linkman, mobile, idcard;

	/**
	 * Checks fields in screen order and stops at the first problem with one toast: district not
	 * picked, then each empty field, then the format of name, mobile and ID card. An unpicked
	 * district is detected by the label still showing its default text. The request is sent only
	 * when every check passes.
	 */
	private void validateAndSubmit() {
		if (districtLabel.getText().toString()
				.equals(getString(R.string.adsl_register_district_label))) {
			String name = getString(R.string.adsl_register_district_label);
			String message = String.format(
					getString(R.string.adsl_register_item_is_empty), name);
			AppUtils.showToast(getApplicationContext(), message);

		} else if (linkmanInput.getText().toString().trim().length() == 0) {
			String name = getString(R.string.adsl_register_linkman_label);
			String message = String.format(
					getString(R.string.adsl_register_item_is_empty), name);
			AppUtils.showToast(getApplicationContext(), message);

		} else {
			// Each value is stored once its emptiness check passes; spaces are kept, since only
			// the check trims.
			linkman = linkmanInput.getText().toString();
			if (mobileInput.getText().toString().trim().length() == 0) {
				String name = getString(R.string.adsl_register_mobile_label);
				String message = String.format(
						getString(R.string.adsl_register_item_is_empty), name);
				AppUtils.showToast(getApplicationContext(), message);

			} else {
				mobile = mobileInput.getText().toString();

				if (idcardInput.getText().toString().trim().length() == 0) {
					String name = getString(R.string.adsl_register_idcard_label);
					String message = String.format(
							getString(R.string.adsl_register_item_is_empty),
							name);
					AppUtils.showToast(getApplicationContext(), message);

				} else {
					idcard = idcardInput.getText().toString();

					// 校验
					if (!AppUtils.isValidName(linkmanInput.getText()
							.toString())) {
						AppUtils.showToast(getApplicationContext(),
								getString(R.string.adsl_register_linkman_error));
					} else if (!AppUtils.isValidPhone(mobileInput.getText()
							.toString())) {
						AppUtils.showToast(getApplicationContext(),
								getString(R.string.adsl_register_mobile_error));
					} else if (!AppUtils.isValidIdCard(idcardInput.getText()
							.toString())) {
						AppUtils.showToast(getApplicationContext(),
								getString(R.string.adsl_register_idcard_error));
					} else {
						submitRegister();
					}
				}
			}
		}
	}

	/**
	 * The loading text stays up until handleMessage calls hideLoading, which it does for every
	 * message it receives.
	 */
	private void submitRegister() {
		showLoadingText(getString(R.string.apply_register));
		TaskExecutor.execute(new SubmitRegisterTask(this));
	}

	/**
	 * Written by SubmitRegisterTask on its worker thread and read in handleMessage after the
	 * success message.
	 */
	DetailBean result;

	/**
	 * Only one field is edited at a time: the chosen flipper shows its input, and the other two
	 * copy their text into their labels and fold back.
	 */
	private void showLinkmanEdit() {
		enableLinkmanInput();
		refreshMobileView();
		refreshIdcardView();
	}

	private void showMobileEdit() {
		refreshLinkmanView();
		enableMobileInput();
		refreshIdcardView();
	}

	private void showIdcardEdit() {
		refreshLinkmanView();
		refreshMobileView();
		enableIdcardInput();
	}

	/**
	 * Child 1 of each field flipper is the input; child 0 is shown when the field is empty and
	 * child 2 shows the entered text.
	 */
	private void enableLinkmanInput() {
		linkmanFlipper.setDisplayedChild(1);
	}

	private void enableMobileInput() {
		mobileFlipper.setDisplayedChild(1);
	}

	private void enableIdcardInput() {
		idcardFlipper.setDisplayedChild(1);
	}

	/**
	 * An all-space entry counts as empty and returns to child 0, so three spaces show the
	 * placeholder rather than a blank label.
	 */
	private void refreshLinkmanView() {
		String label = linkmanInput.getText().toString();
		linkmanLabel.setText(label);
		if (label.trim().length() == 0) {
			linkmanFlipper.setDisplayedChild(0);
		} else {
			linkmanFlipper.setDisplayedChild(2);
		}
	}

	private void refreshMobileView() {
		String label = mobileInput.getText().toString();
		mobileLabel.setText(label);
		if (label.trim().length() == 0) {
			mobileFlipper.setDisplayedChild(0);
		} else {
			mobileFlipper.setDisplayedChild(2);
		}

	}

	private void refreshIdcardView() {
		String label = idcardInput.getText().toString();
		idcardLabel.setText(label);
		if (label.trim().length() == 0) {
			idcardFlipper.setDisplayedChild(0);
		} else {
			idcardFlipper.setDisplayedChild(2);
		}
	}

	/**
	 * Message 1 follows a completed request. A meta score of 200 with priority 0 means success,
	 * and result.total goes back as adslRegOrderId before the screen finishes. Any other priority
	 * shows subtitle, and any other score shows meta.label. Messages 2 and 4 show fixed toasts,
	 * and every message ends the loading display.
	 */
	@Override
	protected void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			Rank meta = result.meta;
			// With no meta the reply produces no toast and the form stays open.
			if (meta != null) {
				if (meta.score == 200) {
					if (result.priority == 0) {
						Intent data = new Intent();
						data.putExtra("adslRegOrderId", result.total);
						setResult(RESULT_OK, data);
						finish();
					} else {
						AppUtils.showToast(mainActivity, result.subtitle);
					}
				} else {
					AppUtils.showToast(mainActivity, meta.label);
				}
			}
			break;
		case 2:
			AppUtils.showToast(mainActivity, getString(R.string.no_content));
			break;
		case 4:
			AppUtils.showToast(mainActivity,
					getString(R.string.connect_time_out));
			break;
		default:
			break;
		}
		hideLoading();
	}

	public void setUpScreen() {
		findViews();
		readIntentExtras();
	}

	public void findViews() {
		districtLayout = (RelativeLayout) findViewById(R.id.layout_district);
		districtLayout.setOnClickListener(this);
		districtLabel = (TextView) findViewById(R.id.view_district_label);
		districtArrow = (ImageView) findViewById(R.id.view_district_arrow_icon);

		linkmanFlipper = (ViewFlipper) findViewById(R.id.layout_linkman);
		linkmanFlipper.setOnClickListener(this);
		linkmanLabel = (TextView) findViewById(R.id.view_linkman);
		linkmanInput = (EditText) findViewById(R.id.view_linkman_input);

		mobileFlipper = (ViewFlipper) findViewById(R.id.layout_mobile);
		mobileFlipper.setOnClickListener(this);
		mobileLabel = (TextView) findViewById(R.id.view_mobile);
		mobileInput = (EditText) findViewById(R.id.view_mobile_input);

		idcardFlipper = (ViewFlipper) findViewById(R.id.layout_idcard);
		idcardFlipper.setOnClickListener(this);
		idcardLabel = (TextView) findViewById(R.id.view_idcard);
		idcardInput = (EditText) findViewById(R.id.view_idcard_input);

		okButton = (Button) findViewById(R.id.button_ok);
		okButton.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(this);
	}

	/**
	 * Missing extras leave registerId at 0 and orderNum and remark null.
	 */
	public void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			registerId = intent.getIntExtra("adslRegId", 0);
			orderNum = intent.getStringExtra("adslOrderNum");
			remark = intent.getStringExtra("adslRemark");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10002 is the request code used when starting the place picker in onClick.
		if (requestCode == 10002) {
			if (resultCode == RESULT_OK) {
				// A missing building id becomes -1; the label takes the picked place text and the
				// arrow hides once a place is chosen.
				buildingId = data.getIntExtra("buildingID", -1);
				String selectedPlace = data.getStringExtra("selectedPlace");
				districtLabel.setText(selectedPlace);
				districtArrow.setVisibility(View.GONE);
			} else {
				// On cancel the district label keeps its default text, so validateAndSubmit still
				// reports the district as empty.
				Logger.info("[TCT]", "! not RESULT_OK");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first, and R.id.back is handled only there, since the
		// switch has no case for it.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_district: {
			Bundle extras = new Bundle();
			// The picker reads this as its placeId for the places query.
			extras.putInt("adslRegId", registerId);
			SelectAdslPlaceActivity.start(this, extras, 10002);
			break;
		}
		case R.id.layout_linkman:
			showLinkmanEdit();
			break;
		case R.id.layout_mobile:
			showMobileEdit();
			break;
		case R.id.layout_idcard:
			showIdcardEdit();
			break;
		case R.id.button_ok:
			validateAndSubmit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adsl_register);
		setUpScreen();
	}

}
