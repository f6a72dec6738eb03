/*
 * Shows a search screen with a keyword box and fifteen clickable keyword labels, and hands a
 * chosen keyword to SearchDetailActivity. On create it binds the views, shows a loading indicator
 * and runs KeyLoadTask, which fills results and sends a message; handleMessage then fills the
 * labels or shows a toast and always hides the loading indicator. Tapping the search button with
 * text, or tapping any label, stores the keyword and starts the detail screen with it and
 * fieldType. A popup lists searchTypes through PlaceDropdownAdapter.
 */
package com.ralsalia.search;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.adapter.PlaceDropdownAdapter;
import com.ralsalia.tools.model.OrderStatusItem;
import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.tools.view.ToastUtil;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private Button searchButton;
    private EditText searchInput;
    private TextView keyLabel1;
    private TextView keyLabel2;
    private TextView keyLabel3;
    private TextView keyLabel4;
    private TextView keyLabel5;
    private TextView keyLabel6;
    private TextView keyLabel7;
    private TextView keyLabel8;
    private TextView keyLabel9;
    private TextView keyLabel10;
    private TextView keyLabel11;
    private TextView keyLabel12;
    private TextView keyLabel13;
    private TextView keyLabel14;
    private TextView keyLabel15;
    /**
     * Maps a type's display name to its fieldType number; SearchDetailActivity compares the values
     * with its fieldType and shows the matching key.
     */
    public static Map<String, Integer> typeMap;
    /**
     * Raw list of OrderStatusItem, written by KeyLoadTask on a worker thread and read by
     * fillKeyLabels on the UI thread after message 1.
     */
    List results;
    private String keyword;
    /**
     * The fifteen labels in screen order; label i shows the keyword of results item i.
     */
    private List keyLabels = new ArrayList();
    /**
     * Passed unchanged to the detail screen; it is public, so it can be set from outside, while
     * this class only reads it.
     */
    public int fieldType = 0;

    /**
     * SearchDetailActivity.loadData reads these same two extras, "fieldType" and "key", so the
     * names must stay in step.
     */
    private void startDetail() {
        Bundle bundle = new Bundle();
        bundle.putInt("fieldType", fieldType);
        bundle.putString("key", keyword);
        ModuleNavigator.startActivity(this, SearchDetailActivity.class, bundle);
    }

    /**
     * Copies keywords into labels pairwise up to the shorter length, e.g. 8 results fill labels 1
     * to 8 and leave 9 to 15 as they were. A null item or an empty keyword leaves its label's text
     * untouched; other keywords are shown trimmed.
     */
    private void fillKeyLabels() {
        if (results != null && results.size() > 0) {
            if (results.size() > 0) {
                int inSize = Math.min(results.size(), keyLabels.size());
                for (int i = 0; i < inSize; i++) {
                    TextView labelView = (TextView) keyLabels.get(i);
                    OrderStatusItem keyItem = (OrderStatusItem) results.get(i);
                    if (keyItem != null && keyItem.keyword != null && !"".equals(keyItem.keyword)) {
                        labelView.setText("" + keyItem.keyword.trim());
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setUpScreen();
    }

    /**
     * Runs on the UI thread for the load task's messages: 1 fills the labels, 2 shows the
     * no-content toast, 4 the time-out toast. Every code, unknown ones included, ends with
     * hideLoading, matching the showLoadingText in loadData.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case 4:
            Logger.info("test", "异常...");
            ToastUtil.showToast(mainActivity, getString(R.string.connect_time_out), 3000);
            break;
        case 1:
            fillKeyLabels();
            break;
        case 2:
            ToastUtil.showToast(mainActivity, getString(R.string.no_content), 3000);
            break;
        default:
            break;
        }
        hideLoading();
    }

    /**
     * An open popup is closed when the screen pauses.
     */
    @Override
    protected void onPause() {
        dismissPopupIfShowing();
        super.onPause();
    }

    /**
     * popupAnchor is looked up again on each resume and given this activity as touch listener; the
     * popup method shows and hides it along with the popup.
     */
    @Override
    protected void onResume() {
        popupAnchor = (TextView) findViewById(R.id.tv_black);
        popupAnchor.setOnTouchListener(this);
        super.onResume();
    }

    /**
     * Every click first closes an open popup; when one was open, that click does nothing else, not
     * even the base class handling.
     */
    @Override
    public void onClick(View v) {
        if (!dismissPopupIfShowing()) {
            switch (v.getId()) {
            case R.id.rl_popu:
                if (searchTypes != null && searchTypes.size() > 0) {
                    showSearchTypePopup(v);
                }
                break;
            case R.id.btn_search:
                // An empty box shows a toast and returns before super.onClick is reached.
                if (searchInput.getText().toString() != null && !"".equals(searchInput.getText().toString())) {
                    Logger.info("test", "key:>>>" + searchInput.getText().toString());
                    keyword = searchInput.getText().toString();
                    startDetail();
                } else {
                    ToastUtil.showToast(mainActivity, getString(R.string.key_not_null), 3000);
                    return;
                }
                break;
            case R.id.et_search:
                break;
            default:
                // Label taps land here, and the label's current text becomes the keyword, even if
                // fillKeyLabels has not filled it yet.
                if (v instanceof TextView) {
                    keyword = ((TextView) v).getText().toString();
                    startDetail();
                }
                break;
            }
            super.onClick(v);
        }
    }

    /**
     * If a popup was open, this call only closes it. Otherwise a new PopupWindow is built; being
     * new, it is not showing, so it drops down below v shifted by -6 and -12 pixels and
     * popupAnchor is made visible.
     */
    public void showSearchTypePopup(View v) {
        popView = this.getLayoutInflater().inflate(R.layout.pop_list_dialog, null);
        popListView = (ListView) popView.findViewById(R.id.pop_listview);
        boolean show = dismissPopupIfShowing();
        if (!show) {
            // Width is screenWidth / 3 with integer division, e.g. 1080 gives 360; height follows the
            // list content.
            popupWindow = new PopupWindow(popView, screenWidth / 3, LayoutParams.WRAP_CONTENT);
            Logger.info("test", "pop_listview is create");
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    // 对话框的消失
                    popupWindow.dismiss();
                    popupAnchor.setVisibility(View.GONE);
                } else {
                    popupWindow.showAsDropDown(v, -6, -12);
                    popupAnchor.setVisibility(View.VISIBLE);
                }
                // The adapter gets the popup and the anchor along with the type list.
                PlaceDropdownAdapter pdAdapter = new PlaceDropdownAdapter(searchTypes, this,
                        popupWindow, popupAnchor);
                popListView.setAdapter(pdAdapter);
            }
        }
    }

    /**
     * Clears the typed text and shows the search label resource followed by str as the hint.
     */
    public void setSearchHint(String str) {
        searchInput.setText(null);
        searchInput.setHint(this.getString(R.string.search_lable) + str);
    }

    /**
     * Views are bound first, since the loaded keywords are written into keyLabels.
     */
    public void setUpScreen() {
        bindViews();
        loadData();
    }

    public void bindViews() {
        findViewById(R.id.rl_popu).setOnClickListener(this);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setOnClickListener(this);
        // The title area gets this activity as a touch listener, not a click listener.
        findViewById(R.id.rl_title).setOnTouchListener(this);
        keyLabel1 = (TextView) findViewById(R.id.tv_key1);
        keyLabel1.setOnClickListener(this);
        keyLabel2 = (TextView) findViewById(R.id.tv_key2);
        keyLabel2.setOnClickListener(this);
        keyLabel3 = (TextView) findViewById(R.id.tv_key3);
        keyLabel3.setOnClickListener(this);
        keyLabel4 = (TextView) findViewById(R.id.tv_key4);
        keyLabel4.setOnClickListener(this);
        keyLabel5 = (TextView) findViewById(R.id.tv_key5);
        keyLabel5.setOnClickListener(this);
        keyLabel6 = (TextView) findViewById(R.id.tv_key6);
        keyLabel6.setOnClickListener(this);
        keyLabel7 = (TextView) findViewById(R.id.tv_key7);
        keyLabel7.setOnClickListener(this);
        keyLabel8 = (TextView) findViewById(R.id.tv_key8);
        keyLabel8.setOnClickListener(this);
        keyLabel9 = (TextView) findViewById(R.id.tv_key9);
        keyLabel9.setOnClickListener(this);
        keyLabel10 = (TextView) findViewById(R.id.tv_key10);
        keyLabel10.setOnClickListener(this);
        keyLabel11 = (TextView) findViewById(R.id.tv_key11);
        keyLabel11.setOnClickListener(this);
        keyLabel12 = (TextView) findViewById(R.id.tv_key12);
        keyLabel12.setOnClickListener(this);
        keyLabel13 = (TextView) findViewById(R.id.tv_key13);
        keyLabel13.setOnClickListener(this);
        keyLabel14 = (TextView) findViewById(R.id.tv_key14);
        keyLabel14.setOnClickListener(this);
        keyLabel15 = (TextView) findViewById(R.id.tv_key15);
        keyLabel15.setOnClickListener(this);

        // This order decides which result goes to which label in fillKeyLabels.
        keyLabels.add(keyLabel1);
        keyLabels.add(keyLabel2);
        keyLabels.add(keyLabel3);
        keyLabels.add(keyLabel4);
        keyLabels.add(keyLabel5);
        keyLabels.add(keyLabel6);
        keyLabels.add(keyLabel7);
        keyLabels.add(keyLabel8);
        keyLabels.add(keyLabel9);
        keyLabels.add(keyLabel10);
        keyLabels.add(keyLabel11);
        keyLabels.add(keyLabel12);
        keyLabels.add(keyLabel13);
        keyLabels.add(keyLabel14);
        keyLabels.add(keyLabel15);
    }

    /**
     * The loading indicator stays up until handleMessage handles the task's message.
     */
    public void loadData() {
        showLoadingText("");
        TaskExecutor.execute(new KeyLoadTask(this));
    }
}
