/*
 * Shows one lottery's detail page: a header picture, a title and an HTML description, with buttons
 * to join, claim and share. On creation it binds views, reads the id and title from the intent,
 * shows a loading indicator and starts an HbDetailLoader task. Results arrive in handleMessage.
 * Message 1 with a rank score of 200 copies the LotteryInfo strings into fields, fills the page
 * and then starts a PicSizeCalculator task for the remote picture. That task's reply is recognised
 * by the text of msg.obj rather than by msg.what, and it hands scaledPicture to showPicture.
 */
package com.ralsalia.lottery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.utils.LogUtil;
import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.Rank;
import com.ralsalia.tools.model.ActionTarget;
import com.ralsalia.tools.model.LotteryInfo;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.util.AppUtils;
import com.ralsalia.util.DialogUtils;
import com.ralsalia.util.ImageInfo;
import com.ralsalia.util.ImageLoader;

import app.util.HttpUtils;

public class HbDetailActivity extends BaseActivity {
    private TextView titleView;
    /**
     * 中奖内容详情
     */
    private WebView descView;
    /**
     * 背景图
     */
    private ImageView picView;

    private String lotteryTitle;
    int lotteryId;
    /**
     * Read without a null check when message 1 is handled, so it must be set before that message
     * arrives; showDetail and loadPicture both read from it.
     */
    LotteryInfo lotteryInfo;

    private String unitName;
    private String shareText;
    private String detailUrl;
    /**
     * 立即参与按钮
     */
    private Button joinButton;
    /**
     * 领取等按钮
     */
    private Button getButton;

    /**
     * Stays null unless set from outside this class; while it is null the get button only shows
     * the hb_err_exception toast.
     */
    ActionTarget jumpAction = null;

    /**
     * The loader runs on TaskExecutor, off the UI thread; its outcome comes back through
     * handleMessage, not a return value.
     */
    private void loadDetail() {
        TaskExecutor.execute(new HbDetailLoader(this));
    }

    private void showDetail() {
        // show body.
        View body = findViewById(R.id.hb_scroll_detail_body);
        // The body stays hidden until this runs, so a failed or non-200 load leaves only the
        // header and the intent title visible. The copies below replace the intent title and are
        // what the join and share buttons send later.
        body.setVisibility(View.VISIBLE);

        // update titles and links.
        unitName = lotteryInfo.unitName;
        lotteryTitle = lotteryInfo.title;
        shareText = lotteryInfo.shareText;
        detailUrl = lotteryInfo.detailUrl;

        // show the header picture.
        setPictureBitmap();

        // update texts.
        titleView.setText(lotteryTitle);
        com.ralsalia.tools.util.AppUtils.loadHtml(descView, lotteryInfo.description);
    }

    /**
     * Read by showPicture, which ignores it unless both target sizes are positive and a bitmap is
     * present.
     */
    ImageInfo scaledPicture = null;

    private void loadPicture() {
        // With no picture URL nothing is started and no loading indicator is shown, so the local
        // header picture set in showDetail stays.
        if (lotteryInfo == null || HttpUtils.isEmpty(lotteryInfo.picUrl)) {
            return;
        }

        showLoadingText("");
        TaskExecutor.execute(new PicSizeCalculator(this));
    }

    private void showPicture() {
        // Example: destWidth 720 with destHeight 0 fails this check, so the layout is left alone
        // and the local picture remains.
        if (scaledPicture != null && scaledPicture.destWidth > 0 && scaledPicture.destHeight > 0 && scaledPicture.bitmap != null) {
            LogUtil.e("HbDetailActivity", scaledPicture.toString());

            // The cast requires picView's parent in the layout to be a RelativeLayout; the view is
            // resized before the bitmap is set so it shows at the scaled size.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) picView.getLayoutParams();
            lp.width = scaledPicture.destWidth;
            lp.height = scaledPicture.destHeight;

            // apply layout params.
            picView.setLayoutParams(lp);

            // show the image.
            picView.setImageBitmap(scaledPicture.bitmap);
        }
    }

    /**
     * 设置背景图
     */
    private void setPictureBitmap() {
        // Sized to the screen width, with 480 used when the reported width is zero or negative.
        int show_width = AppUtils.getScreenWidth(this);
        if (show_width <= 0) {
            show_width = 480;
        }
        ImageInfo pic = ImageLoader.loadLocalImage(mainActivity, R.drawable.hb_detail_pic, show_width, 0);

        DialogUtils.setRelativeImage(picView, pic);
    }

    /**
     * Views must be bound before the intent is read, because readIntentExtras writes into
     * titleView and then starts the load.
     */
    public void setUpScreen() {
        // bind views.
        bindViews();

        // parse intent.
        readIntentExtras();
    }

    public void bindViews() {
        // Get titleView Instance
        titleView = (TextView) findViewById(R.id.tv_title);
        // Get descView Instance
        descView = (WebView) findViewById(R.id.view_desc);
        // The transparent colour and a background alpha of 0 let whatever sits behind the WebView
        // show through; its minimum height is fixed at 2000 pixels whatever its content.
        descView.setBackgroundColor(Color.TRANSPARENT);
        descView.getBackground().setAlpha(0);
        descView.setMinimumHeight(2000);

        picView = (ImageView) findViewById(R.id.view_pic);

        // Get joinButton Instance
        joinButton = (Button) findViewById(R.id.button_join);
        // All four buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        joinButton.setOnClickListener(this);
        // Get getButton Instance
        getButton = (Button) findViewById(R.id.button_get);
        getButton.setOnClickListener(this);
        findViewById(R.id.button_share).setOnClickListener(this);

        // back button..
        findViewById(R.id.back).setOnClickListener(this);
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        // A missing id leaves lotteryId at 0, and a missing or empty title leaves titleView
        // untouched until showDetail sets the server title.
        if (intent != null) {
            // Get lotteryId
            lotteryId = intent.getIntExtra("lotteryId", 0);

            // Get lotteryTitle
            lotteryTitle = intent.getStringExtra("lotteryTitle");

            // Showing the intent title now gives the screen a heading while the request is in
            // flight.
            if (!HttpUtils.isEmpty(lotteryTitle)) {
                titleView.setText(lotteryTitle);
            }
        }
        // may show the animation here.
        showLoadingText("");

        // request the detail data .
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        // Any click first clears the loading indicator; the base handling then runs before this
        // class's own ids are matched.
        hideLoading();
        super.onClick(v);
        switch (v.getId()) {
        case R.id.button_join: // 立即参与
            // The extras carry the values copied in showDetail, so a join before a successful load
            // sends the intent title and id with the other strings unset.
            Bundle bundle = new Bundle();
            bundle.putString("lotteryTitle", lotteryTitle);
            bundle.putInt("lotteryId", lotteryId);
            bundle.putString("lotteryUnitName", unitName);
            bundle.putString("lotteryShare", shareText);
            bundle.putString("lotteryDetailUrl", detailUrl);
            HbActivity.start(this, bundle);
            break;

        case R.id.button_get: // 领取等按钮
            if (jumpAction != null) {
                AppUtils.openActionTarget(mainActivity, jumpAction);
            } else {
                AppUtils.showToast(mainActivity, getString(R.string.hb_err_exception));
            }
            break;

        case R.id.button_share: // 分享
            // The share text, the link, and both joined with a space are passed as separate
            // arguments.
            AppUtils.startShare(this, getString(R.string.app_name), shareText, detailUrl, shareText + " " + detailUrl, null);
            break;
        default:
            break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // The picture reply is identified by the string form of msg.obj, checked before msg.what,
        // and takes only the showPicture branch.
        if (msg != null && msg.obj != null && "MESSAGE_TAG_CAL_PIC_SIZE".equals(msg.obj.toString())) {
            // special message tag.
            showPicture();
        } else {
            // common message handle.
            switch (msg.what) {
            // Example: a rank with score 200 fills the page and starts the picture task; any other
            // score toasts rank.label; a null rank shows nothing, and only the loading indicator
            // is cleared.
            case 1:
                Rank rank = lotteryInfo.rank;
                if (rank != null) {
                    if (rank.score == 200) {
                        // show detail content.
                        showDetail();
                        // load picture.
                        loadPicture();
                    } else {
                        AppUtils.showToast(mainActivity, rank.label);
                    }
                }
                break;
            case 2:
                AppUtils.showToast(mainActivity, getString(R.string.no_content));
                break;
            case 4: // 连接超时
                AppUtils.showToast(mainActivity, getString(R.string.connect_time_out));
                break;
            default:
                break;
            }
            hideLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before setUpScreen because every findViewById there resolves
        // against this layout.
        setContentView(R.layout.activity_hb_detail);
        setUpScreen();
    }
}
