/*
 * Shows share targets in a full-width window and forwards the title, description, url, logo and
 * content taken from the launching extras. Each target first closes this window. It then opens the
 * microblog share screen, shares to chat or timeline through WxShareHelper, or opens the SMS
 * composer. If app registration with the share API fails, a web page is opened instead.
 */
package com.ralsalia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.ralsalia.util.AppUtils;
import com.ralsalia.util.ModuleNavigator;
import com.ralsalia.util.WxShareHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 分享终端类
 */
public class ShareActivity extends Activity implements View.OnClickListener
{
	private ImageView weiboIcon;
	private ImageView weixinIcon;
	private ImageView circleIcon;
	private ImageView messageIcon;
	private Button cancelButton;
	private String shareTitle;
	private String shareDesc;
	private String shareUrl;
	private String shareLogoResid;
	private String shareContent;
	
	/**
	 * 通过id获取相关的控件，
	 * 并注册监听事件
	 */
	private void initViews(){
		weiboIcon = (ImageView)findViewById(R.id.weibo_share_type_id);
		circleIcon = (ImageView)findViewById(R.id.pengyouquan_share_type_id);
		weixinIcon = (ImageView)findViewById(R.id.weixin_share_type_id);
		messageIcon = (ImageView)findViewById(R.id.message_share_type_id);
		cancelButton = (Button)findViewById(R.id.cancel_share_id);
		
		weiboIcon.setOnClickListener(this);
		circleIcon.setOnClickListener(this);
		weixinIcon.setOnClickListener(this);
		messageIcon.setOnClickListener(this);
		cancelButton.setOnClickListener(new FinishClickListener(this));
	}
	
    @Override
	public void onClick(View v)
	{
    	// The API is created and registered on every click, even for the microblog and SMS targets
    	// that don't use it.
    	IWXAPI api = WxShareHelper.createWxApi(this);
    	boolean isSuccess = WxShareHelper.registerApp(this, api);
    	switch (v.getId())
		{
		//设置微博分享
		case R.id.weibo_share_type_id:{
			finish();
			Bundle bundle = new Bundle();
			bundle.putString("shareContent", shareContent);
			ModuleNavigator.startActivity(this, WeiboShareActivity.class, bundle);
			break;
		}
			//设置朋友圈分享
		case R.id.pengyouquan_share_type_id:{
			// finish only marks this window to close, so the code after it still runs and can
			// start the next screen.
			finish();
			if (!isSuccess)
			{
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://weixin.qq.com/");
				ModuleNavigator.startActivity(this, WebViewActivity.class, bundle);
				return;
			}

			// Timeline sharing needs a supported client; otherwise a toast says the version is too
			// low. The true argument selects timeline, while the chat case below passes false.
			if (WxShareHelper.isTimelineSupported(api))
			{
				WxShareHelper.shareWebpage(shareTitle, shareLogoResid, shareDesc, shareUrl, this, true, api);
			}
			else
			{
				AppUtils.showToast(this.getApplicationContext(), getString(R.string.toast_weixin_version_too_low));
			}
			break;
		}
		
		//设置微信分享
		case R.id.weixin_share_type_id:
			finish();
			if (!isSuccess)
			{
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://weixin.qq.com/");
				ModuleNavigator.startActivity(this, WebViewActivity.class, bundle);
				return;
			}
			WxShareHelper.shareWebpage(shareTitle, shareLogoResid, shareDesc, shareUrl, this, false, api);
			break;
			
		//设置短信分享
		case R.id.message_share_type_id:{
			finish();
			// ACTION_SENDTO with an empty smsto: URI opens the SMS composer with no recipient,
			// prefilled with shareContent.
			Uri uri = Uri.parse("smsto:");  
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
			it.putExtra("sms_body", shareContent);  
			startActivity(it);
			break;
		}
				
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_popu_layout);
        // Makes the window full width and as tall as its content.
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        //获取父Activity传递过来的数据
        Bundle bundle = getIntent().getExtras();
        // Without extras, every share field stays null and is passed on as null.
        if(bundle!=null){
        	shareTitle = bundle.getString("shareTitle");  
        	shareDesc = bundle.getString("shareDesc");  
        	shareUrl =  bundle.getString("shareUrl");  
        	shareLogoResid = bundle.getString("shareLogoResid"); 
        	shareContent = bundle.getString("shareContent");
        }
        initViews();
	}
	
	/**
	 * Any touch that no view consumes closes the window.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		finish();
		return true;
	}
}
