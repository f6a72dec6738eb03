/*
 * Image view that uses the loading frame animation as its background and calls start on every
 * draw. The animation therefore begins once the view is first drawn.
 */
package com.ralsalia.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralsalia.tools.AnimRes;

public class LoadImageView extends ImageView {

	AnimationDrawable frameAnimation;

	public LoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundResource(AnimRes.loadingAnimation);
		frameAnimation = (AnimationDrawable) this.getBackground();
	}


	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		frameAnimation.start();
	}

}
