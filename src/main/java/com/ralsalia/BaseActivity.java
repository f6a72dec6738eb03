/*
 * Base for the app's activities: it holds app-wide static state (the first activity, the image
 * loader, the one shared popup) and gives subclasses loading-dialog, popup-list and
 * message-sending helpers. Worker code reports back through the send helpers, which hand a Message
 * to the activity's handler, and subclasses decode the what codes in handleMessage. The shared
 * popup is opened by showPopupList and closed by dismissPopupIfShowing, dismissPopup or a touch on
 * its overlay, and the back, barcode and search clicks all close an open popup before acting.
 * Every setContentView overload adds the menu-key window flag after setting the layout.
 */
package com.ralsalia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.analytics.tracking.android.EasyTracker;
import com.ralsalia.adapter.SelectListAdapter;
import com.ralsalia.barcode.BarCodeActivity;
import com.ralsalia.more.KuanDaiTransactActivity;
import com.ralsalia.search.SearchActivity;
import com.ralsalia.surround.SurroundBusinessHallActivity;
import com.ralsalia.surround.SurroundShopActivity;
import com.ralsalia.surround.SurroundWLANActivity;
import com.ralsalia.tools.api.CodeService;
import com.ralsalia.tools.api.RemoteApi;
import com.ralsalia.tools.database.DataOperator;
import com.ralsalia.tools.model.BusinessInfo;
import com.ralsalia.tools.model.CategoryItem;
import com.ralsalia.tools.model.OrderStatusItem;
import com.ralsalia.tools.util.AppUtils;
import com.ralsalia.tools.util.ImageLoader;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsStore;
import com.ralsalia.tools.view.MessageDialog;
import com.ralsalia.util.ModuleNavigator;

import java.lang.reflect.Field;
import java.util.List;

/**
 * @brief Activity的基类
 */
abstract public class BaseActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
    
    /**
     * Read by finishIfExit together with exitMode: either a true value here or an exitMode of 2
     * makes that call finish the activity.
     */
    public static boolean finishAll;
    public static int exitMode;
    
    private MessageDialog pDialog = null;
    public RemoteApi clientApi;
    /**
     * Created by the first onCreate that finds it null, then reused by every later activity. The
     * same holds for homeEntrances.
     */
    public static ImageLoader imageLoader;
    public static Activity mainActivity;
    private ActivityHandler handler = new ActivityHandler(this);
    public static DataOperator dataOperator;
    public Dialog myDialog;
    public static List groupBuyTypes;
    public static List<OrderStatusItem> searchTypes;
    public static List oneCardEntries;
    public static List noticeChannels;
    public static List shopCategories;
    public static List surroundTypes;
    public static List orderStatusFilters;
    
    public static String[] homeEntrances;
    //分组元素
    public static String[] areaNames, distanceLabels, orderStatusLabels, suggestCategories;
    
    public static int screenWidth;
    /**
     * Not read or written anywhere else in this class.
     */
    public int resultCode = 19172439;
    public static int screenHeight;
    
    /**
     * Chooses what back does in onKeyDown (go to the launcher instead of finishing) and whether
     * the menu key toggles MainGroup.menuView.
     */
    public boolean exitToHome = false;
    
    /**
     * Static, so only one popup exists app-wide. popupAnchor is the overlay shown while it is
     * open; touching the overlay closes the popup through onTouch.
     */
    public static PopupWindow popupWindow;
    public static TextView popupAnchor;
    
    public ListView popListView;
    public View popView;
    public Message message;
    public LayoutInflater layoutInflater;
    public LocationClient locationClient;
    
    /**
     * Subclasses decode the what codes that the send helpers below set: 1 with a result string, 4
     * with a text or with no object for a timeout.
     */
    protected abstract void handleMessage(Message msg);
    
    Dialog progressDialog;
    
    /**
     * 隐藏正在显示的popWindow
     * @return popWindow此前是否正在显示
     */
    public static boolean dismissPopupIfShowing() {
        // Returns true only when a popup was actually open, so the back, barcode and search cases
        // use one press either to close the popup or to act, never both.
        boolean dismissed = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupAnchor.setVisibility(View.GONE);
            dismissed = true;
            popupWindow=null;
        }
        return dismissed;
    }
    
    
    
    private void setMenuKeyFlag() {
        if (!AppUtils.isOldVersion(this)){
        	try {
                // The flag constant is looked up by reflection, so the code still runs where the
                // field is absent; a failed lookup is only logged and the window keeps its flags.
                Field localField = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
                int i = localField.getInt(null);
                Window localWindow = getWindow();
                localWindow.addFlags(i);
                Logger.info("TCT","Set Menu Key Flag OK");
            }
            catch (NoSuchFieldException localNoSuchFieldException) {
                Logger.info("TCT",localNoSuchFieldException.toString());
            }
            catch (IllegalAccessException localIllegalAccessException) {
                Logger.info("TCT",localIllegalAccessException.toString());
            }
        }
        
    }
    
    public void showLoading(int r) {
    		showLoadingText(getString(r));
	} 
    public void showLoadingText(String k) {
		// The dialog is built only when none exists, so the text of a later call is ignored until
		// hideLoading clears it; for example showLoadingText("A") then showLoadingText("B") still
		// shows "A".
		if ( pDialog == null ) {
			pDialog = new MessageDialog(this,k);
		}
		if ( pDialog == null || !pDialog.isShowing() ) {
			pDialog.show();
		}
	}
	public void hideLoading() {
		if ( pDialog != null && pDialog.isShowing())
		{
			pDialog.dismiss();
            // Dropping the reference lets the next showLoadingText build a dialog with its own
            // text.
            pDialog = null;
		}
	}    
	
    
    protected void showPopupList(View v, SelectListAdapter mAdapter , LabelPosition lp , int px , int xx , int yy , int rid) {
        // A call while the popup is open closes it instead, so the same button toggles the list.
        if (!isPopupShowing()) {
        	int posId;
        	// The label position picks the layout: left uses pop_list_dialog, right uses
        	// pop_list_dialog2, anything else pop_list_dialog1.
        	if( lp == LabelPosition.POSITION_LEFT ) {
        		posId = R.layout.pop_list_dialog;
        	}else if ( lp == LabelPosition.POSITION_RIGHT  ) {
        		posId = R.layout.pop_list_dialog2;
        	}else {
        		posId = R.layout.pop_list_dialog1;
        	}
        	popView  = getLayoutInflater().inflate(posId, null);
            popListView = (ListView) popView.findViewById( R.id.pop_listview );
            // An overlay that is not this layout's rid view is hidden and dropped, so the overlay
            // always belongs to the current layout.
            if (popupAnchor != null && popupAnchor != findViewById(rid) ) {
            	popupAnchor.setVisibility(View.GONE);
            	popupAnchor = null;
            }
            if (popupAnchor == null ) {
            	// rid must name a TextView in the current layout; it is the overlay that catches
            	// touches outside the list.
            	popupAnchor = (TextView)findViewById(rid);
            }
                popupAnchor.setOnTouchListener(this);
            // px is the popup width and the height wraps the list; xx and yy offset the drop-down
            // from v.
            popupWindow = new PopupWindow(popView , px,  android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            if(popupWindow != null) {
                popupWindow.showAsDropDown(v,xx ,  yy);
                popupAnchor.setVisibility(View.VISIBLE);
                popListView.setAdapter( mAdapter );
            }
            
            
        } else {
        	dismissPopup();
        }
    }
    
    
    public void showTextHideImage(ImageView img, TextView t){
        img.setVisibility(View.GONE);
        t.setVisibility(View.VISIBLE);
    }
    public void addFooter(ListView lv, View footer){
        lv.addFooterView(footer);
    }
    public void handleTabSelection(BusinessInfo entity, int hrefIndex){
        Logger.debug("test", "entity:>>>"+ entity.type+",hIndex:>>"+hrefIndex);
        // Type 2 opens KuanDaiTransactActivity and keeps this activity; 0, 1 and 3 open their
        // screens and finish this one, and any other type that differs from hrefIndex just
        // finishes. For example, type 1 with hrefIndex 0 starts SurroundWLANActivity from
        // mainActivity and then finishes.
        if (entity.type != hrefIndex) {//点击进入当前栏目，则不做处理.
            if (entity.type == 2) {//宽带办理界面
                ModuleNavigator.startActivity(mainActivity, KuanDaiTransactActivity.class,null);
            }else {
                //营业厅
                if (entity.type == 0) {
                    ModuleNavigator.startActivity(mainActivity, SurroundBusinessHallActivity.class,null);
                }
                //热点
                else if (entity.type == 1) {
                    ModuleNavigator.startActivity(mainActivity, SurroundWLANActivity.class,null);
                }
                //商家推荐
                else if (entity.type == 3) {
                    ModuleNavigator.startActivity(mainActivity, SurroundShopActivity.class,null);
                }
                this.finish();
            }
        }
    }
    public void showImageHideText(ImageView img, TextView t){
        img.setVisibility(View.VISIBLE);
        t.setVisibility(View.GONE);
    }
    public void removeFooter(ListView lv, View footer){
        lv.removeFooterView(footer);
    }
    public void sendMessage(Message msg){
        handler.sendMessage(msg);
    }

    // Each send builds its own Message: tasks on several worker threads send at once.
    public void sendMessageWithObject(int what, Object obj){
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        sendMessage(message);
    }

    public void sendMessageWhat(int what){
        Message message = new Message();
        message.what = what;
        sendMessage(message);
    }

    public void sendMessageWithText(String msg){
        Message message = new Message();
        message.what = 4;
        message.obj = msg;
        sendMessage(message);
    }
    
    public void sendTimeoutMessage(){
        Message message = new Message();
        message.what = 4;
        sendMessage(message);
    }
    
    public void sendResultMessage(String msg){
        Message message = new Message();
        message.what = 1;
        message.obj = msg;
        sendMessage(message);
    }
    
    //“全部”分类项
    public CategoryItem getAllCategory(){
        // A new item is built on each call, so a caller can change it without touching other
        // lists.
        CategoryItem c = new CategoryItem();
        c.id = "";
        c.name = getString(R.string.all);
        return c;
    }
    
    public void hideMenu(){
        // Only touches the menu when MainGroup has created it and it is not already gone.
        if (MainGroup.menuView != null){
            if (MainGroup.menuView.getVisibility() != View.GONE){
                MainGroup.menuView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * @brief 配置百度位置SDK参数配置，设定了3分钟获取一次坐标信息
     */
    public void setLocationOption(){
        
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setCoorType("bd09ll");
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setPoiExtraInfo(true);
        option.setAddrType("all");
        // 180000 ms between location fixes; GPS is off and the SDK cache is disabled.
        option.setScanSpan(180000);
        option.setPriority(1);
        option.setPoiNumber(10);
        option.disableCache(true);
        
        // locationClient is never assigned in this class, so a subclass must set it before calling
        // this.
        locationClient.setLocOption(option);
    }
    
    /**
     * @param savedInstanceState 传递到Activity的参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Only the first BaseActivity created is kept; later activities launch and show toasts
        // through it.
        if (mainActivity == null){
           mainActivity = this;
        }
        
        // Each activity gets its own RemoteApi built on the shared dataOperator, which this class
        // never assigns.
        clientApi = new CodeService(dataOperator, getApplicationContext());
        layoutInflater = LayoutInflater.from( this );
        if ( imageLoader == null ) {
            imageLoader = new ImageLoader(this);
        }
        if ( homeEntrances == null) {
            homeEntrances = getResources().getStringArray(R.array.home_entrance);
        }
        
        // The tracker context is set here, before onResume calls activityStart.
        EasyTracker.getInstance().setContext(this);
        
        Logger.debug("magic","base onCreate...");
    }
    
    /**
     * @brief 需要退出程序时关闭当前Activity
     */
    public void finishIfExit(){
        
        // Lets each activity close itself during an app exit when the static flags were set
        // elsewhere.
        if (finishAll || (exitMode == 2)){
            finish();
        }
    }
    
    /**
     * @brief 判断popupWindow是否正在显示
     * @return
     */
    public boolean isPopupShowing() {
        // popupWindow is static, so this reports a popup opened by any activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        }
        return false;
    }
    
    /**
     * Unlike dismissPopupIfShowing, this clears popupWindow even when it is not showing, and it keeps the
     * popupAnchor reference.
     */
    public void dismissPopup() {
        if (isPopupShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        if ( popupAnchor != null ) {
        	 popupAnchor.setVisibility(View.GONE);
        }
    }
    
    /**
     * @brief 监听所有基类的事件，并调用对应的处理机制
     * @param v 监听的View
     */
    @Override
    public void onClick(View v) {
        // Subclasses call super.onClick first, so these shared ids are handled before their own
        // cases.
        switch(v.getId()){
        case R.id.back:
            	if ( ! BaseActivity.dismissPopupIfShowing() ) {
            		finish();
            	}
            break;
            
        case R.id.barcode:
        	if ( ! BaseActivity.dismissPopupIfShowing() ) {
                ModuleNavigator.startActivity(this, BarCodeActivity.class, null);
            }
            break;
            
        case R.id.search:
        	if ( ! BaseActivity.dismissPopupIfShowing() ) {
        		ModuleNavigator.startActivity(this, SearchActivity.class, null);
            }  
            break;
            
        case R.id.btn_mydialog_cancel:
            // Only closes myDialog; a null or hidden dialog is ignored.
            if ( myDialog != null && myDialog.isShowing() ) {
                myDialog.dismiss();
            }
            break;
        }
    }
    
    /**
     * 重写子类Activity的setContentView
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params){
        super.setContentView(view, params);
        // Each overload adds the menu-key flag after the layout is set, so every subclass gets it.
        setMenuKeyFlag();
    }
    
    @Override
    public void setContentView(View view){
        super.setContentView(view);
        setMenuKeyFlag();
    }
    
    @Override
    public void setContentView(int layoutResID){
        super.setContentView(layoutResID);
        setMenuKeyFlag();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	 // Returning true consumes the touch only when a popup was actually closed.
    	 return dismissPopupIfShowing();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first press of a held key acts. super.onKeyDown is called except for a first back press.
    	if (event.getRepeatCount() == 0) {
    		switch (keyCode) {
    		case KeyEvent.KEYCODE_BACK:
    			Logger.debug("magic", "base back....");
    			if (!dismissPopupIfShowing()) {
	    			// With exitToHome set, back sends the user to the launcher and leaves this
	    			// activity's stack in place.
	    			if (exitToHome) {
    						Intent home = new Intent(Intent.ACTION_MAIN);
    						home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    						home.addCategory(Intent.CATEGORY_HOME);
    						startActivity(home);
	    			} else {
	    				this.finish();
	    			}
    			}
    			// Back is consumed in all three outcomes: popup closed, launcher shown or activity
    			// finished.
    			return true;
    		case KeyEvent.KEYCODE_MENU:
    			Logger.debug("magic", "base menu....");
    			// Menu toggling applies only with exitToHome set, and MainGroup.menuView and
    			// loginButton must be non-null here. A stored user with a non-blank token selects
    			// menu_04, otherwise menu_01.
    			if (exitToHome) {
	    			if (!dismissPopupIfShowing()) {
		    			if (MainGroup.menuView.getVisibility() == View.VISIBLE) {
		    				MainGroup.menuView.setVisibility(View.GONE);
		    			}else {
		    				MainGroup.menuView.setVisibility(View.VISIBLE);
		    			}
			    		// The stored user is read twice, once for the null check and once for the
			    		// token.
			    		if (PrefsStore.getUserInfo(this) != null && AppUtils.isNotBlank(PrefsStore.getUserInfo(this).token)) {
			    			MainGroup.loginButton.setBackgroundResource(R.drawable.menu_04);
			    		}else{
			    			MainGroup.loginButton.setBackgroundResource(R.drawable.menu_01);
			    		}
	    			}
    			}
    			break;
    		}
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume(){
    		// Paired with activityStop in onStop so the tracker sees each visible period of the
    		// activity.
    		EasyTracker.getInstance().activityStart(this);
    		Logger.debug("magic","base onResume...");
    		super.onResume();
    }
    @Override
    protected void onStop(){
    		super.onStop();
    		EasyTracker.getInstance().activityStop(this);
    		Logger.debug("magic","base onStop...");
    }
}
