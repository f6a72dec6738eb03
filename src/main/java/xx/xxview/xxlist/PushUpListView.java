/*
 * A ListView with a tappable footer that asks an OnLoadMoreListener for more rows. A load can
 * start from a footer tap (FooterClickListener) or from scrolling to the bottom
 * (ScrollLoadListener). Both read the package-visible loadMoreListener, loadMoreEnabled and
 * loading fields. beginLoading sets loading and swaps the footer text for a loading icon, and
 * endLoading reverses this. A caller must call endLoading before another load can start. The
 * footer stays hidden until setFooterVisible(true) is called.
 */
package xx.xxview.xxlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsalia.tools.IdRes;
import com.ralsalia.tools.LayoutRes;
import com.ralsalia.tools.util.Logger;

/**
 * 上拉加载更多的ListView
 */
public class PushUpListView extends ListView {
	// 是否启用“加载更多”功能
	boolean loadMoreEnabled = false;
	/**
	 * Created in the constructor and reused by subclasses to inflate their own rows.
	 */
	protected LayoutInflater inflater;

	// 底部布局
	protected View footerView;
	// 正在加载的图标
	private ImageView loadingIcon;
	// “加载更多”
	private TextView footerText;
	// 底部布局 已经被添加
	private boolean footerAdded = false;

	// 底部接口方法
	OnLoadMoreListener loadMoreListener = null;
	// 标记是否正在加载
	boolean loading = false;

	public PushUpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflater = LayoutInflater.from(context);

		footerView = inflater.inflate(LayoutRes.listFooter, null, false);
		loadingIcon = (ImageView) footerView.findViewById(IdRes.footerLoadingImage);
		// 加载图标
		loadingIcon.setVisibility(View.GONE);
		// “加载更多”
		footerText = (TextView) footerView.findViewById(IdRes.footerText);
		footerText.setVisibility(View.VISIBLE);

		footerView.setClickable(true);
		footerView.setOnClickListener(new FooterClickListener(this));
		footerView.setVisibility(View.GONE);

		addFooter(footerView);
		
		setOnScrollListener(new ScrollLoadListener(this));
	}

	private void addFooter(View footerView) {
		// The footer is added only once an adapter is set. The call made from the constructor adds
		// nothing if no adapter exists yet, and a later setFooterVisible(true) adds it.
		if (!footerAdded && this.getAdapter() != null) {
			footerAdded = true;
			addFooterView(footerView);
		}
	}

	private void removeFooter(View footerView) {
		if (footerAdded) {
			footerAdded = false;
			removeFooterView(footerView);
		}
	}
	
	// 设置加载更多监听
	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	// 加载更多，文字
	public TextView getFooterText() {
		return footerText;
	}

	public void setFooterText(String s) {
		footerText.setText(s);
	}

	// 设置是否启用 “加载更多”
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	/*
	 * 加载更多图标(loading)
	 */
	public void beginLoading() {
		Logger.debug("sample_dev", "beginLoading");
		loading = true;
		loadingIcon.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.GONE);
	}

	public void setFooterVisible(boolean visible) {
		if (visible) {
			footerView.setVisibility(View.VISIBLE);
			addFooter(footerView);
		} else {
			footerView.setVisibility(View.GONE);
			removeFooter(footerView);
		}
	}

	public void endLoading() {
		Logger.debug("sample_dev", "endLoading");
		loadingIcon.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		loading = false;
	}
}
