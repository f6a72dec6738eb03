/*
 * Feeds a ViewPager from the banner view list held by the owning BillQueryActivity. The page at
 * each position is the list's view at that position: it is added to the pager when instantiated
 * and removed when destroyed, so the page count follows the list size at each call.
 */
package com.ralsalia.more;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class BillQueryPagerAdapter extends PagerAdapter{
	final BillQueryActivity activity;
	BillQueryPagerAdapter(BillQueryActivity billQueryActivity) {
		this.activity = billQueryActivity;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(this.activity.bannerViews.get(position));
	}
	@Override
	public void finishUpdate(View container) {}
	@Override
	public int getCount() {
		return this.activity.bannerViews.size();
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(this.activity.bannerViews.get(position), 0);
		return this.activity.bannerViews.get(position);
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key object for
		// that page.
		return view == object;
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}
	@Override
	public Parcelable saveState() {
		return null;
	}
	@Override
	public void startUpdate(View container) {}
}
