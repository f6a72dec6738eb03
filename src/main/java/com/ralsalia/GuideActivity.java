/*
 * Full-screen guide that shows four usage images in a gallery. The back key opens MainGroup,
 * finishes this screen and stores first_ani as true in the "first" preferences.
 */
package com.ralsalia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Gallery;

import com.ralsalia.util.ModuleNavigator;

public class GuideActivity extends Activity {

	private GuideAdapter pagerAdapter;
	private Context context;
	private Gallery gallery;
	/**
	 * Shown in this order: one, two, three, four.
	 */
	static final int[] usageImages = {R.drawable.usage_one,
		R.drawable.usage_two,R.drawable.usage_three,R.drawable.usage_four};

	private int currentIndex = 0;

	private void initGallery() {
		gallery = (Gallery) findViewById(R.id.vPager);
		pagerAdapter = new GuideAdapter(this);
		gallery.setAdapter(pagerAdapter);
	}

	public void openMainAndFinish(){
	    ModuleNavigator.startActivity(this, MainGroup.class, null);
		finish();
		SharedPreferences settings = getSharedPreferences("first", 0);
		SharedPreferences.Editor ed = settings.edit();
		ed.putBoolean("first_ani", true);
		// commit writes at once, so the flag is stored before this call returns.
		ed.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_guide);
		initGallery();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held key acts; super.onKeyDown still runs after it.
		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				openMainAndFinish();
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
