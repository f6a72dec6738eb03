/*
 * Runs the bill query screen, which has two jobs. Three month rows and an introduce link open
 * other screens through ModuleNavigator. A five-page banner pager keeps one of five dot buttons
 * highlighted. onCreate assigns the dot fields and registers this activity as the page listener,
 * and onPageSelected later updates those same dots. The pager adapter is built from this activity.
 */
package com.ralsalia.more;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ralsalia.R;
import com.ralsalia.util.ModuleNavigator;

import java.util.ArrayList;
import java.util.List;

public class BillQueryActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener{

	private ImageButton bannerDot1, bannerDot2, bannerDot3, bannerDot4, bannerDot5;
	private ViewPager bannerPager;
	/**
	 * Filled in onCreate with five ImageViews, each showing the same loading drawable.
	 */
	List<View> bannerViews;
	
	@Override
	public void onClick(View v) {
		// All three month rows open the same detail screen with null as the extra argument, so
		// nothing here tells that screen which row was tapped.
		switch (v.getId()) {
		case R.id.rl_month1:
		case R.id.rl_month2:
		case R.id.rl_month3:
			ModuleNavigator.startActivity(BillQueryActivity.this, BillDetailActivity.class, null);
			break;
		case R.id.introduce:
			ModuleNavigator.startActivity(BillQueryActivity.this, IntroduceIntegralActivity.class, null);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billquery);
		findViewById(R.id.rl_month1).setOnClickListener(this);
		findViewById(R.id.rl_month2).setOnClickListener(this);
		findViewById(R.id.rl_month3).setOnClickListener(this);
		findViewById(R.id.introduce).setOnClickListener(this);
	
		bannerPager = (ViewPager) findViewById(R.id.banner);
		bannerViews = new ArrayList();
		ImageView im = new ImageView(this);
		im.setBackgroundResource(R.drawable.avatar_loading);
		bannerViews.add(im);
		ImageView im1 = new ImageView(this);
		im1.setBackgroundResource(R.drawable.avatar_loading);
		bannerViews.add(im1);
		ImageView im2 = new ImageView(this);
		im2.setBackgroundResource(R.drawable.avatar_loading);
		bannerViews.add(im2);
		ImageView im3 = new ImageView(this);
		im3.setBackgroundResource(R.drawable.avatar_loading);
		bannerViews.add(im3);
		ImageView im4 = new ImageView(this);
		im4.setBackgroundResource(R.drawable.avatar_loading);
		bannerViews.add(im4);
			
		bannerPager.setAdapter(new BillQueryPagerAdapter(this));
		bannerPager.setOnPageChangeListener(this);

		bannerDot1 = (ImageButton) findViewById(R.id.ib_bann1);
		bannerDot2 = (ImageButton) findViewById(R.id.ib_bann2);
		bannerDot3 = (ImageButton) findViewById(R.id.ib_bann3);
		bannerDot4 = (ImageButton) findViewById(R.id.ib_bann4);
		bannerDot5 = (ImageButton) findViewById(R.id.ib_bann5);
		// Dot 1 starts selected to match the pager's starting page 0, since no page change has
		// been reported yet.
		bannerDot1.setBackgroundResource(R.drawable.barcode_btn_sel);
	}

	/**
	 * Empty because only page selection matters; the interface still requires this callback and
	 * onPageScrolled.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Clears every dot first so that only one ends up highlighted. For example, moving from
		// page 2 to page 3 resets dot 3 and then selects dot 4. A position outside 0 to 4 leaves
		// all dots unselected.
		bannerDot1.setBackgroundResource(R.drawable.barcode_btn_nor);
		bannerDot2.setBackgroundResource(R.drawable.barcode_btn_nor);
		bannerDot3.setBackgroundResource(R.drawable.barcode_btn_nor);
		bannerDot4.setBackgroundResource(R.drawable.barcode_btn_nor);
		bannerDot5.setBackgroundResource(R.drawable.barcode_btn_nor);
		// page positions start at 0
		switch (arg0){
		case 0:
			bannerDot1.setBackgroundResource(R.drawable.barcode_btn_sel);
			break;
		case 1:
			bannerDot2.setBackgroundResource(R.drawable.barcode_btn_sel);
			break;
		case 2:
			bannerDot3.setBackgroundResource(R.drawable.barcode_btn_sel);
			break;
		case 3:
			bannerDot4.setBackgroundResource(R.drawable.barcode_btn_sel);
			break;
		case 4:
			bannerDot5.setBackgroundResource(R.drawable.barcode_btn_sel);
			break;
		}
	}

}
