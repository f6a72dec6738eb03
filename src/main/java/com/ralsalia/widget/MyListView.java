/*
 * ListView with pull-to-refresh and pull-to-load-more. onTouchEvent tracks finger movement, grows
 * the header's height at the top or the footer's bottom margin at the bottom, and on release
 * either starts a refresh or load-more through refreshListener or lets a Scroller shrink the view
 * back, with computeScroll applying the Scroller's values frame by frame. scrollState records
 * which of the two is animating, and refreshing and footerLoading stay set until
 * onItemCountChanged reports new data. Subclasses choose the header, the click handling and
 * whether a placeholder replaces the footer.
 */
package com.ralsalia.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.Toast;

import com.ralsalia.R;
import com.ralsalia.adapter.BaseListAdapter;
import com.ralsalia.util.AppUtils;

import java.util.List;

/**
 * List with a pull-down header that calls refreshListener.onRefresh() and a pull-up footer that calls
 * onLoadMore(). The list listens to its own scroll events and forwards them to the listener set
 * through setOnScrollListener.
 */
public abstract class MyListView extends ListView implements AbsListView.OnScrollListener {
    protected BaseListAdapter adapter;
    protected Activity activity;
    /**
     * -1 means no reference point yet; it is set on the first event and cleared again on each
     * release.
     */
    private float lastY = -1;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private NavigationListener refreshListener;
    MyListViewFooter footer;
    /**
     * Guards addFooter and removeFooter so the footer view is never added or removed twice.
     */
    private boolean footerAttached;
    private boolean pullRefreshEnabled = true;
    private boolean footerLoading;
    private boolean refreshing = false;
    private int totalItemCount;
    private MyListViewHeader header;
    RelativeLayout headerContent;
    /**
     * Header height in pixels above which a release starts a refresh, and the height the header
     * keeps while refreshing.
     */
    int refreshThreshold;
    // -1:header scrolling, 0:none, 1:footer scrolling
    private int scrollState;
    private boolean loadMoreEnabled = true;
    private View footerPlaceholder;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void updateHeader(float delta) {
        // delta may be negative; setVisibleHeight clamps the result at 0.
        header.setVisibleHeight((int) delta + header.getVisibleHeight());

        // During a refresh the state is left alone so the spinner stays.
        if (pullRefreshEnabled && !refreshing) {
            if (header.getVisibleHeight() > this.refreshThreshold) {
                header.setState(MyListViewStatusBar.STATE_READY);
            } else {
                header.setState(MyListViewStatusBar.STATE_NORMAL);
            }
        }

        // Keeps the list at its top so the growing header stays in view.
        setSelection(0);
    }

    private void init(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Toast.makeText(getContext(), "[Error] The context is not instance of activity.", Toast.LENGTH_LONG).show();
        }

        // for scroller
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The ListView gets this object as its listener because setOnScrollListener is overridden
        // to store the caller's listener instead; onScroll and onScrollStateChanged then forward
        // to it after totalItemCount is recorded.
        super.setOnScrollListener(this);

        // init header view
        header = createHeader();
        headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_status_bar_content);
        // Added in the constructor, before any adapter can be set through setListAdapter.
        addHeaderView(header);

        // init footer view
        footer = new MyListViewFooter(context);

        // init header height
        header.getViewTreeObserver().addOnGlobalLayoutListener(
                new HeightCaptureListener(this));
        setOnItemClickListener(new ItemClickForwarder(this));
        initPlaceholder();
    }

    protected abstract void onItemClicked(AdapterView parent, View view, int position);

    private void updateFooter(float delta) {
        // A finger pushing back can make this negative, and setBottomMargin then leaves the old
        // margin in place.
        int bottomMargin = footer.getBottomMargin() + (int) delta;

        if (loadMoreEnabled && !footerLoading) {
            if (bottomMargin > 50) { // 上拉超过这个高度时, 松开刷新
                footer.setState(MyListViewStatusBar.STATE_READY);
            } else {
                footer.setState(MyListViewStatusBar.STATE_NORMAL);
            }
        }

        footer.setBottomMargin(bottomMargin);

        // Keeps the last row in view while the footer stretches.
        setSelection(totalItemCount - 1);
    }

    public void setListAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        setAdapter(this.adapter);
        // The adapter receives a back reference to this list.
        this.adapter.setListView(this);
    }

    public void setRefreshListener(NavigationListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setItems(List items) {
        if (adapter != null)
            adapter.setItems(items);
    }

    protected boolean hasFooter() {
        return false;
    }

    private void initPlaceholder() {
        // A 60 dp blank row, built once and reused by addFooterPlaceholder and
        // removeFooterPlaceholder.
        int dimen = AppUtils.dpToPx(activity, 60.0f);

        footerPlaceholder = new View(activity);

        AbsListView.LayoutParams slp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dimen);
        footerPlaceholder.setLayoutParams(slp);
    }

    private void addFooterPlaceholder() {
        this.addFooterView(footerPlaceholder);
    }

    private void removeFooterPlaceholder() {
        this.removeFooterView(footerPlaceholder);
    }

    protected MyListViewHeader createHeader() {
        return new MyListViewHeader(activity);
    }

    public void addFooter() {
        if (!footerAttached) {
            this.addFooterView(footer);
            footerAttached = true;
        }
    }

    public void removeFooter() {
        if (footerAttached) {
            this.removeFooterView(footer);
            footerAttached = false;
        }
    }

    public boolean isHeaderScrolling() {
        return scrollState == -1;
    }

    public boolean isFooterScrolling() {
        return scrollState == 1;
    }

    public void resetScrollState() {
        scrollState = 0;
    }

    private void finishRefresh() {
        if (refreshing) {
            // Clearing refreshing first makes scrollHeaderBack treat the header as idle and
            // animate it from the threshold height to 0.
            refreshing = false;
            scrollHeaderBack();
        }
    }

    private void finishLoadMore() {
        if (footerLoading) {
            footerLoading = false;
            // Only the state returns to normal; the footer's margin is left to scrollFooterBack.
            footer.setState(MyListViewStatusBar.STATE_NORMAL);
        }
    }

    private void notifyScrollListener() {
        // Only listeners that also implement ScrollTargetListener hear about header pulls and
        // scroll animations.
        if (scrollListener instanceof ScrollTargetListener) {
            ((ScrollTargetListener) scrollListener).onScrollTargetChanged(this);
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its current value, and postInvalidate
        // requests the next frame until it finishes.
        if (scroller.computeScrollOffset()) {
            if (isHeaderScrolling()) {
                int currentY = scroller.getCurrY();

                header.setVisibleHeight(currentY);
                // scrollState returns to 0 only when the header reaches height 0; a footer
                // animation or a header stopping at refreshThreshold leaves it set, which is what
                // onItemCountChanged checks.
                if (currentY == 0) {
                    resetScrollState();
                }
            } else if (isFooterScrolling()) {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();

            notifyScrollListener();
        }
        super.computeScroll();
    }

    private void scrollHeaderBack() {
        int visibleHeight = header.getVisibleHeight();
        // Nothing to do when the header is closed, or when a refresh runs and the header is
        // already at or under the threshold.
        if (visibleHeight == 0 || (refreshing && visibleHeight <= refreshThreshold)) {
            return;
        }
        int finalHeight;
        // Example with refreshThreshold 120: a refreshing header at 200 animates by -80 to 120
        // over 400 ms, while a header at 90 that started no refresh animates to 0.
        if (refreshing && visibleHeight > refreshThreshold) {
            finalHeight = refreshThreshold;
        } else {
            finalHeight = 0;
        }
        scrollState = -1;
        scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight, 400);
        invalidate();
    }

    private void scrollFooterBack() {
        int bottomMargin = footer.getBottomMargin();
        // The margin animates from its current value to 0 over 400 ms.
        if (bottomMargin > 0) {
            scrollState = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    /**
     * Refresh and load-more finish while scrollState is nonzero, and a running load-more also
     * after a pull-down has reset it. The footer is removed once the adapter holds at least
     * newCount items. If hasFooter, a placeholder takes its place.
     */
    public void onItemCountChanged(int newCount) {
        // finishRefresh runs before finishLoadMore, and each does nothing unless its own flag is
        // set.
        if (scrollState != 0 || footerLoading) {
            finishRefresh();
            finishLoadMore();
        }

        // Example: with 20 items held, newCount 20 removes the footer, while newCount 40 attaches
        // it so more can be pulled in.
        if (adapter.getCount() >= newCount) {
            removeFooter();

            if (hasFooter()) {
                addFooterPlaceholder();
            }
        } else {
            if (hasFooter()) {
                removeFooterPlaceholder();
            }

            addFooter();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Used by the last-row checks in onTouchEvent and by setSelection in updateFooter.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches within the header are not consumed and never reach the pull logic; for an
        // ACTION_DOWN this also keeps the rest of that gesture from this list.
        if (header != null && AppUtils.isTouchInsideView(header, ev))
            return false;

        // Covers a stream whose ACTION_DOWN never arrived here.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Positive deltaY means the finger moved down.
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            if (getFirstVisiblePosition() == 0
                    && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                // Dividing by 1.8 adds resistance: a 90 px finger move grows the header by 50 px.
                updateHeader(deltaY / 1.8f);

                notifyScrollListener();
            } else if (footerAttached
                    && getLastVisiblePosition() == totalItemCount - 1
                    && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                // Negated so that a finger moving up 90 px adds 50 px of bottom margin.
                updateFooter(-deltaY / 1.8f);
            }

            break;
        // Any other action, including ACTION_UP and ACTION_CANCEL, ends the pull.
        default:
            lastY = -1;
            if (getFirstVisiblePosition() == 0) {
                if (pullRefreshEnabled && header.getVisibleHeight() > this.refreshThreshold) {
                    // Set before scrollHeaderBack so the header stops at refreshThreshold instead
                    // of closing.
                    refreshing = true;
                    header.setState(MyListViewStatusBar.STATE_REFRESHING);
                    if (refreshListener != null)
                        refreshListener.onRefresh();
                }
                scrollHeaderBack();
            } else if (getLastVisiblePosition() == totalItemCount - 1) {
                // The same 50 px margin that shows the ready hint in updateFooter starts a
                // load-more.
                if (footerAttached && loadMoreEnabled && footer.getBottomMargin() > 50) {
                    footerLoading = true;
                    footer.setState(MyListViewStatusBar.STATE_REFRESHING);
                    if (refreshListener != null)
                        refreshListener.onLoadMore();
                }
                scrollFooterBack();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }
}
