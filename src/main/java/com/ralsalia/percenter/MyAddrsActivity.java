/*
 * Lists the user's delivery addresses in one of two modes, chosen by the "RESULT_OK" int extra.
 * With 0, a tapped address opens in AddAddrActivity for editing; with a positive value, it is
 * returned to the caller with that value as the result code. The list is fetched only when
 * onResume finds the static AddAddrActivity.addressSaved flag set, and handleMessage reads
 * listResponse on message 1. A long press confirms deletion through ConfirmDialog callbacks,
 * deleteAddress runs MyAddrsListTask, and message 2048 reads deleteResponse and removes the
 * matching entry locally on success. A 401 with level 0 from either request opens login with
 * requestCode 1 or 2, so onActivityResult knows whether to retry the deletion.
 */
package com.ralsalia.percenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsalia.BaseActivity;
import com.ralsalia.LoginActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.AddressAdapter;
import com.ralsalia.tools.model.ItemDetail;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ConfirmDialog;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;

public class MyAddrsActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	private ListView addressListView;

	/**
	 * Read by handleMessage for message 1, where its rank is read first, so it must be set before
	 * that message is handled.
	 */
	ItemDetail  listResponse;

	/**
	 * Recreated empty by initAddresses before each fetch, so a reload does not append to earlier
	 * results.
	 */
	private List addresses;

	private AddressAdapter addressAdapter;

	/**
	 * Its score and level decide the outcome of message 2048.
	 */
	Rank deleteResponse;                            //提交删除地址的响应信息

	/**
	 * Compared with each address's code by removeAddressById; a null or empty value skips removal.
	 */
	String selectedAddressId;                      //选定的 将要删除的 地址id

	private int returnCode;                            //进入activity的目的：0表示通过‘我的地址’进入，大于0则表示由创建订单进入选择地址功能

	private ConfirmDialog confirmDialog;              //确认是否删除 对话框

	/**
	 * Records why login was opened: 1 after a failed list fetch, 2 after a failed delete; the
	 * dialog's OK button reuses the last value, 0 if none was set.
	 */
	private int requestCode;                           //用于登陆的请求


	private void initAddresses() {
		addresses = new ArrayList();
		fetchAddresses();
	}

	/**
	 * Binds a new adapter on each call; an empty list posts message 2 instead.
	 */
	private void showAddresses(){
		if (addresses != null && addresses.size() > 0) {
			addressAdapter = new AddressAdapter(addresses,this);
			addressListView.setAdapter(addressAdapter);
		}else{
			sendMessageWhat(2);
		}

	}

	final void deleteAddress() {
		// Reuses the confirm-delete string as the loading text while the request runs.
		showLoadingText(getString(R.string.confirm_del_address));
		TaskExecutor.execute(new MyAddrsListTask(this));
	}



	private void removeAddressById(){
		if(addresses !=null && addresses.size()>0){
			if(selectedAddressId!=null && !"".equals(selectedAddressId)){
				for(Object object : addresses){
					ItemDetail address = (ItemDetail)object;
					// The break is required because removing from the list inside a for-each loop
					// would make the next iteration throw ConcurrentModificationException; only
					// the first address with a matching code is removed.
					if(address.code.equals(selectedAddressId)){
						addresses.remove(address);
						break;
					}
				}
			}
		}
	}

	private void removeAndRefresh(){
		removeAddressById();
		// The adapter exists only after a non-empty list has been shown; notifyDataSetChanged
		// redraws the list after the local removal.
		if(addressAdapter != null)
			addressAdapter.notifyDataSetChanged();
	}


	@Override
	protected void handleMessage(final Message msg) {

		switch (msg.what) {
			case 4: // 3G|wifi
				Logger.log("test", "异常...");
				ToastUtil.showToast(mainActivity,getString(R.string.connect_time_out), 3000);
				break;
			case 1:

				Rank meta = listResponse.rank;
				if (meta != null) {

					if (meta.score == 200) {
						// A 200 score with at least one item appends the items to addresses; an
						// empty or missing list is reported as no content.
						if (listResponse != null && listResponse.subItems != null && listResponse.subItems.size() > 0) {
							addresses.addAll(listResponse.subItems);
							showAddresses();
						} else {
							sendMessageWhat(2);
						}
					} else if (meta.score == 401) {
						// requestCode 1 makes onActivityResult only log after login, so nothing is
						// refetched there.
						if(0 == meta.level){
							Logger.log("login", meta.score + ","+meta.level+"," +meta.label);
							requestCode = 1;
							Intent intent = new Intent(mainActivity,LoginActivity.class);
							startActivityForResult(intent, requestCode);
						}else{
							ToastUtil.showToast(mainActivity,meta.label+"", 3000);
						}
					}else {
						ToastUtil.showToast(mainActivity,meta.label+"", 3000);
					}
				}

				break;
			case 2:
				ToastUtil.showToast(mainActivity,getString(R.string.no_content), 3000);
				break;
			// Reports a failed delete request without touching the list.
			case 1024:
				ToastUtil.showToast(mainActivity,getString(R.string.del_address_fail), 3000);
				break;
			case 2048:
				if(deleteResponse!=null){
					if (deleteResponse.score == 200) {

						// Only a 200 score with level 1 removes the address locally; a 200 with
						// any other level shows nothing.
						if(deleteResponse.level==1){
							ToastUtil.showToast(mainActivity,deleteResponse.label+"", 3000);
							removeAndRefresh();
						}
					} else if (deleteResponse.score == 401){
						// requestCode 2 lets onActivityResult rerun deleteAddress after a
						// successful login, reusing selectedAddressId.
						if(0 == deleteResponse.level){
							Logger.log("login", deleteResponse.score + ","+deleteResponse.level+"," +deleteResponse.label);
							requestCode = 2;
							Intent intent = new Intent(mainActivity,LoginActivity.class);
							startActivityForResult(intent, requestCode);
						}else{
							ToastUtil.showToast(mainActivity,deleteResponse.label+"", 5000);
						}
					} else {
						ToastUtil.showToast(mainActivity,deleteResponse.label+"", 5000);
					}
				}
				break;
			default:
				break;
		}
		// Runs after every branch, so each message closes the loading indicator.
		hideLoading();
	}

	public void setUpScreen() {
		if (getIntent() != null) {
			// CommitOrdersActivity passes 100 here; without the extra the screen stays in edit
			// mode (0).
			returnCode = getIntent().getIntExtra("RESULT_OK", 0);

		}
		findViews();

	}


	public void findViews() {
		addressListView = (ListView) findViewById(R.id.list);
		addressListView.setOnItemClickListener(this);
		addressListView.setOnItemLongClickListener(this);
		findViewById(R.id.add).setOnClickListener(this);//新建地址

		findViewById(R.id.back).setOnClickListener(this);
	}

	/**
	 * 获取我的地址列表
	 */
	public void fetchAddresses(){
		showLoadingText("");
		TaskExecutor.execute(new MyAddrsLoadTask(this));
	}


	@Override
	protected void onActivityResult(int requestCode,
									int resultCode, Intent data) {
		Logger.log("login", "onActivityResult...");
		if(requestCode == 1){
			if(PrefsStore.isUserFlagSet(mainActivity)){
				Logger.log("login", "加载配送地址。。。");
			}else{
				Logger.log("login", "我沉睡吧111。。。");
			}
		}else if(requestCode == 2){
			if(PrefsStore.isUserFlagSet(mainActivity)){
				deleteAddress();
			}else{
				Logger.log("login", "我沉睡吧222。。。");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs before this screen's own cases.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.add: // 新建地址
				// Opens a blank form; existing addresses are edited through onItemClick instead.
				ModuleNavigator.startActivity(this, AddAddrActivity.class,null);
				break;
			case R.id.btn_mydialog_ok:
				if (myDialog != null) {
					if (myDialog.isShowing()) {
						myDialog.dismiss();
					}
				}
				Intent intent1 = new Intent(mainActivity, LoginActivity.class);
				// Uses the requestCode left by the last 401, so onActivityResult retries a delete
				// only when the delete was the request that failed.
				startActivityForResult(intent1, requestCode);
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_addrs);
		setUpScreen();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
							final int position, final long id) {
		ItemDetail address = (ItemDetail) parent.getItemAtPosition(position);
		if (address != null) {

			// In pick mode the address goes back as the result, with returnCode as the result
			// code, which CommitOrdersActivity.onActivityResult checks against 100.
			if(returnCode>0){
				Intent intent = new Intent(mainActivity,
						CommitOrderActivity.class);
				intent.putExtra("address", address);
				setResult(returnCode,intent);
				finish();
			}else{   //通过我的地址界面  进入修改
				Bundle bundle = new Bundle();
				bundle.putSerializable("address",address);
				ModuleNavigator.startActivity(this, AddAddrActivity.class,bundle);
			}

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		ItemDetail address = (ItemDetail) parent.getItemAtPosition(position);
		if (address != null) {
			confirmDialog = new ConfirmDialog(this);
			confirmDialog.setMessage(getString(R.string.confirm_del_address));
			// The confirm callback receives the pressed address; the cancel callback gets only the
			// activity.
			confirmDialog.setConfirmButton("", new MyAddrsSelectCallback(this, address));
			confirmDialog.setCancelButton("", new MyAddrsEmptyCallback(this));
			confirmDialog.show();
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	@Override
	protected void onResume() {


		// 如有在AddAddrActivity 退出后的情况
		Logger.log("logic", "onResume..............");
		// The list is loaded only while AddAddrActivity.addressSaved is true; CommitOrdersActivity
		// sets it before opening this screen.
		if (AddAddrActivity.addressSaved ) {//addAddrActivity 保存成功且点击了返回后的情况
			initAddresses();
		}
		else if(returnCode>0 && AddAddrActivity.addressSaved ){
			initAddresses();
		}
		super.onResume();
	}
}
