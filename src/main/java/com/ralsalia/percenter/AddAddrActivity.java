/*
 * Lets the user fill in or edit an address form and submit it in the background. On create, views
 * are bound and any address passed in the launching Intent under "address" replaces addressData,
 * then message 1 fills the form. The add button checks each field in turn, copies them into
 * addressData and runs AddAddrFetchTask. handleMessage treats message 2048 as the save result read
 * from response. A 401 with level 0 opens LoginActivity for request code 1, and onActivityResult
 * retries the save.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.AddressPopupAdapter;
import com.ralsalia.tools.model.ItemDetail;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;

/**
 * 新建或编辑地址
 */
public class AddAddrActivity extends BaseActivity{
	/**
	 * Static, so it is shared by every instance; loadAddressFromIntent sets it to false and only a
	 * 200 save result sets it back to true.
	 */
	public static boolean addressSaved = true;
	public TextView areaLabel;
	private RelativeLayout headLayout,titleLayout;
	private EditText addressInput,nameInput,mobileInput,zipInput;
	private TextView addressLabel,nameLabel,mobileLabel,zipLabel;
	private ImageView addressIcon,nameIcon,mobileIcon,zipIcon;
	private CheckBox defaultCheck;
	/**
	 * Replaced by the Intent extra when editing, and filled from the inputs right before each
	 * save.
	 */
	ItemDetail addressData = new ItemDetail();	//保存地址信息
	/**
	 * Read only for message 2048; while null, that message shows nothing and just hides the
	 * loading view.
	 */
	Rank response;
	/**
	 * Swaps the placeholder label and icon for the editable field; nothing here shows the label
	 * again.
	 */
	private void showAddressInput(){
		addressLabel.setVisibility(View.GONE);
		addressIcon.setVisibility(View.GONE);
		addressInput.setVisibility(View.VISIBLE);
	}
	private void showNameInput(){
		nameLabel.setVisibility(View.GONE);
		nameIcon.setVisibility(View.GONE);
		nameInput.setVisibility(View.VISIBLE);
	}
	private void showMobileInput(){
		mobileLabel.setVisibility(View.GONE);
		mobileIcon.setVisibility(View.GONE);
		mobileInput.setVisibility(View.VISIBLE);
	}
	private void showZipInput(){
		zipLabel.setVisibility(View.GONE);
		zipIcon.setVisibility(View.GONE);
		zipInput.setVisibility(View.VISIBLE);
	}

	/**
	 * 保存或新建地址
	 */
	private void saveAddress(){
		// The loading view shown here is hidden by handleMessage, which calls hideLoading after
		// every message, including unknown codes.
		showLoadingText(getString(R.string.obtain_saving));
		TaskExecutor.execute(new AddAddrFetchTask(this));
	}

	/**
	 * All four inputs are revealed before their text is set, so an edited address appears as
	 * editable fields.
	 */
	private void fillForm(){
		showAddressInput();
		showNameInput();
		showMobileInput();
		showZipInput();
		areaLabel.setText(addressData.area);
		addressInput.setText(addressData.remark);
		nameInput.setText(addressData.name);
		mobileInput.setText(addressData.mobile);
		zipInput.setText(addressData.zipCode);
		defaultCheck.setChecked(addressData.isDefault);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			ToastUtil.showToast(mainActivity, getString(R.string.no_content),3000);
			break;
		case 1:	//显示传入的地址信息
			fillForm();
			break;
		case 4:
			Logger.log("test", "异常...");
			ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out),3000);
			break;
		case 2048:	//地址保存结果
			if(response != null){
				// Only 200 closes the screen; codes other than 200 and 401 with level 0 show
				// nothing.
				if(response.score == 200){
					ToastUtil.showToast(mainActivity, ""+response.label,3000);
					finish();
					// finish() does not end this method, so the flag is still set after it.
					addressSaved = true;
				}else if(response.score == 401 && response.level == 0){
					Logger.log("login", response.score+","+response.level+","+response.label);
					//未登录
					Intent loginIntent = new Intent(mainActivity, LoginActivity.class);
					// Request code 1 is the code onActivityResult checks before retrying the save.
					startActivityForResult(loginIntent, 1);
				}
			}
			break;
		default:
			break;
		}
		hideLoading();
	}

	/**
	 * 显示区域列表
	 */
	public void showAreaPopup(View anchor){
		popView = getLayoutInflater().inflate(R.layout.pop_list_dialog1, null);
		popListView = (ListView) popView.findViewById(R.id.pop_listview);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		popListView.setLayoutParams(params);
		if(!dismissPopupIfShowing()){
			// The window is a third of the screen wide, e.g. 360 pixels when screenWidth is 1080.
			popupWindow = new PopupWindow(popView, screenWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT);
			Logger.log("test", "pop_listview is create");
			if(popupWindow!=null){
				if(popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupAnchor.setVisibility(View.GONE);
				}else { 
					// Drops the list below the tapped row and shows the popupAnchor overlay with
					// it.
					popupWindow.showAsDropDown(anchor); 
					popupAnchor.setVisibility(View.VISIBLE);
				} 
				// The adapter gets the area names together with the window and overlay.
				popListView.setAdapter(new AddressPopupAdapter(areaNames,this,popupWindow,popupAnchor));
			}
		}
	}
	

	/**
	 * 初始化控件监听器并读取传入的地址
	 */
	public void setUpScreen() {
		// bindViews must run first, because the fillForm triggered by loadAddressFromIntent uses
		// the views bound there.
		bindViews();
		loadAddressFromIntent();
	}

	public void bindViews() {
		findViewById(R.id.bt_add).setOnClickListener(this);
        // The overlay and both header layouts send touch events to this activity's inherited touch
        // listener.
        popupAnchor=(TextView)findViewById(R.id.tv_black);
        popupAnchor.setOnTouchListener(this);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        headLayout.setOnTouchListener(this);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleLayout.setOnTouchListener(this);
        areaLabel = (TextView) findViewById(R.id.tv_title);
        addressLabel = (TextView) findViewById(R.id.tv_address);
        addressIcon = (ImageView) findViewById(R.id.iv_address);
        addressInput = (EditText) findViewById(R.id.et_address);
        nameLabel = (TextView) findViewById(R.id.tv_name);
        nameIcon = (ImageView) findViewById(R.id.iv_name);
        nameInput = (EditText) findViewById(R.id.et_name);
        mobileLabel = (TextView) findViewById(R.id.tv_mobile);
        mobileIcon = (ImageView) findViewById(R.id.iv_mobile);
        mobileInput = (EditText) findViewById(R.id.et_mobile);
        zipLabel = (TextView) findViewById(R.id.tv_zip);
        zipIcon = (ImageView) findViewById(R.id.iv_zip);
        zipInput = (EditText) findViewById(R.id.et_zip);
        defaultCheck = (CheckBox) findViewById(R.id.chk_is_default);
		findViewById(R.id.rl_popu).setOnClickListener(this);
		findViewById(R.id.rl_address).setOnClickListener(this);
		findViewById(R.id.rl_name).setOnClickListener(this);
		findViewById(R.id.rl_mobile).setOnClickListener(this);
		findViewById(R.id.rl_zip).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	/**
	 * 从Intent中读取待编辑的地址
	 */
	public void loadAddressFromIntent(){
		// Cleared on every load, so the flag stays false until a save succeeds.
		addressSaved = false;
		if(getIntent() !=null && getIntent().getSerializableExtra("address") != null){
			addressData = (ItemDetail) getIntent().getSerializableExtra("address");
			if(addressData != null){
				// Filling the form is left to handleMessage through message 1 rather than done
				// here.
				sendMessageWhat(1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("login","onActivityResult...");
		if(requestCode == 1){
			// resultCode is ignored; the save is retried only when the user flag is set after the
			// login screen returns.
			if(PrefsStore.isUserFlagSet(mainActivity)){
				saveAddress();
			}else{
				Logger.log("login", "我沉睡吧。。。");
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_popu:	//地址
			// The area list opens only when areaNames has entries.
			if(areaNames != null && areaNames.length >0) showAreaPopup(v);
			break;
		case R.id.rl_address: 	//详细地址
			showAddressInput();
			break;
		case R.id.rl_name: 	//姓名
			showNameInput();
			break;	
		case R.id.rl_mobile: 	//手机号
			showMobileInput();
			break;	
		case R.id.rl_zip: 	//邮编
			showZipInput();
			break;	
		case R.id.bt_add:
			// A label still equal to the default area string means no area was chosen.
			if(areaLabel.getText().toString().equals( (getString(R.string.area)))){	//区域是默认值
				ToastUtil.showToast(mainActivity, getString(R.string.pls_area),3000);
				break;
			}
			// Checks stop at the first empty field with one toast, in the order area, address,
			// name, mobile, zip.
			if(!AppUtils.isValidText(addressInput.getText().toString())){
				ToastUtil.showToast(mainActivity, getString(R.string.pls_address),3000);
				break;
			}
			if(!AppUtils.isValidText(nameInput.getText().toString())){
				ToastUtil.showToast(mainActivity, getString(R.string.pls_name),3000);
				break;
			}
			if(!AppUtils.isValidText(mobileInput.getText().toString())){
				ToastUtil.showToast(mainActivity, getString(R.string.pls_mobile),3000);
				break;
			}
			if(!AppUtils.isValidText(zipInput.getText().toString())){
				ToastUtil.showToast(mainActivity, getString(R.string.pls_zip),3000);
				break;
			}
			// Fields are copied only after every check passes, so a failed check leaves
			// addressData as it was.
			addressData.name = nameInput.getText().toString();	//姓名
			addressData.mobile = mobileInput.getText().toString();	//手机号
			addressData.zipCode = zipInput.getText().toString();	//邮编
			addressData.area = areaLabel.getText().toString();	//区域
			addressData.remark = addressInput.getText().toString();	//详细地址
			addressData.isDefault = defaultCheck.isChecked();	//是否默认
			saveAddress();
			break;
		// The dialog's confirm button takes the same route as a 401 answer: login with request
		// code 1.
		case R.id.btn_mydialog_ok:	//对话框中  确定
			if(myDialog != null){
				if(myDialog.isShowing()) myDialog.dismiss();
			}
			//确定按钮后登陆界面
			Intent intent = new Intent(mainActivity, LoginActivity.class);
            startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_addr);
		setUpScreen();
	}
	
}
