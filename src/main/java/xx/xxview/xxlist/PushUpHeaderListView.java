/*
 * Extends the load-more list with a text header row placed above the items. The header is created
 * hidden in the constructor and added right away. setHeaderVisible toggles both its visibility and
 * whether it is in the list, and headerAdded keeps add and remove from running twice.
 */
package xx.xxview.xxlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralsalia.tools.IdRes;
import com.ralsalia.tools.LayoutRes;

/**
 * 带顶部文字的上拉加载ListView
 */
public class PushUpHeaderListView extends PushUpListView {
	protected View headerView;
	private boolean headerAdded = false;
	
	private TextView headerText;

	
	public PushUpHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		// Relies on inflater, which the superclass constructor has already set before this
		// initView runs.
		headerView = inflater.inflate(LayoutRes.listHeader, null, false);
		headerText = (TextView)headerView.findViewById(IdRes.headerText);
		headerView.setVisibility(View.GONE);
		addFooter(headerView);// 放在開頭
	}
	
	private void addFooter(View footerView) {
		if (!headerAdded) { // 没有被添加
			headerAdded = true;
			addHeaderView(footerView, null, true);
		}
	}

	private void removeFooter(View footerView) {
		if (headerAdded) {
			headerAdded = false;
			removeHeaderView(footerView);
		}
	}

	public TextView getHeaderText() {
		return headerText;
	}
	
	public void setHeaderText(String s) {
		headerText.setText(s);
	}
	
	public void setHeaderVisible(boolean visible) {
		if (visible) {
			headerView.setVisibility(View.VISIBLE);
			addFooter(headerView);
		} else {
			headerView.setVisibility(View.GONE);
			removeFooter(headerView);
		}
	}
}
