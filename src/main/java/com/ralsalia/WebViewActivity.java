/*
 * In-app browser screen. onCreate inflates the layout and calls setUpScreen, which wires the
 * title, the back, previous, home and next buttons, and a JavaScript-enabled, zoomable WebView. It
 * then loads the url and title extras of the launching intent. BusWebViewClient hides the loading
 * text when a page finishes, and the buttons step through the WebView's history.
 */
package com.ralsalia;

import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalia.tools.util.AppUtils;

public class WebViewActivity extends BaseActivity {

    /**
     * Package-private so that WebChromeHandler can read it.
     */
    WebView webView;
    private TextView titleView;
    private ImageView prevButton;
    private ImageView homeButton;
    private ImageView nextButton;
    private String title;

    @Override
    protected void handleMessage(Message msg) {
    }

    public void setUpScreen() {
        // The views must exist first, because loadPageFromIntent writes to titleView and webView.
        initViews();
        loadPageFromIntent();
    }

    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.back).setOnClickListener(this);
        prevButton = (ImageView) findViewById(R.id.pre);
        homeButton = (ImageView) findViewById(R.id.home);
        nextButton = (ImageView) findViewById(R.id.next);
        prevButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv_bussearch);
        webView.setWebViewClient(new BusWebViewClient(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
		WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 设置webview缩放
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport lets pages use their own viewport width instead of the screen width, and
        // the zoom settings then scale the result.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);

        webView.requestFocus();

        //根据不同屏幕，显示不同大小
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        // MEDIUM is the fallback for every density outside the three cases; for example, 320 dpi
        // keeps MEDIUM, while low maps to CLOSE and high maps to FAR.
        WebSettings.ZoomDensity zoomDendity = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDendity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDendity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDendity = WebSettings.ZoomDensity.FAR;
                break;
        }
        // 根据屏幕大小设置webview缩放
        webSettings.setDefaultZoom(zoomDendity);
    }

    public void loadPageFromIntent() {
        // A null title leaves the layout's title text untouched, and a blank url skips loading
        // entirely.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            if (title != null)
                titleView.setText(title);
            String url = getIntent().getStringExtra("url");
            Log.d("[TCT]", title + " / " + url);

            // The loading text is shown only when a page will actually load, because
            // BusWebViewClient.onPageFinished is what hides it.
            if (AppUtils.isNotBlank(url)) {
                showLoadingText("");
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button has no case here, so any action for it comes from super; pre and next
        // move only when the history allows it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home:
                finish();
                break;
            case R.id.pre:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.next:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_search);
        setUpScreen();
    }


}
