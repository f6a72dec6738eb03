/*
 * Shows the registration web page in a WebView with JavaScript and zoom enabled, hands page events
 * to RegisterWebViewClient, and maps Back to the page history.
 */
package com.ralsalia;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class RegisterActivity extends BaseActivity implements View.OnKeyListener
{
	private WebView webView;

	/**
	 * This screen handles no messages, so any message posted to it is ignored.
	 */
	@Override
	protected void handleMessage(Message msg)
	{
	}

	public void setUpScreen()
	{
		// Shows an empty loading text before the WebView is set up and the page starts to load.
		showLoadingText("");
		initWebView();
	}

	public void initWebView()
	{
		findViewById(R.id.back).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		webView.setOnKeyListener(this);
		webView.setWebViewClient(new RegisterWebViewClient(this));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webView.requestFocus();
		webView.loadUrl("http://f.10086.cn/huc/ncm_m/space/reg.do?lasturl=http://f.10086.cn/tongchuang/index.do");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setUpScreen();
	}

	/**
	 * Back steps through the WebView history first and finishes only when there is no earlier
	 * page. Only key-down is acted on; every other key or action returns false so default handling
	 * runs.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
			{
				webView.goBack(); //goBack()表示返回WebView的上一页面
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				finish();
				return true;
			}
		}
		return false;
	}
}
