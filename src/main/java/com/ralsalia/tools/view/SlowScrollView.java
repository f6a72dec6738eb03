/*
 * Horizontal scroll view whose flings start at a quarter of the usual velocity, because fling
 * divides the velocity by four before passing it on.
 */
package com.ralsalia.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SlowScrollView extends  HorizontalScrollView
{

	public SlowScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
	}

	public SlowScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
	}

	@Override
	public void fling(int velocityY)
	{
		super.fling(velocityY / 4);
	}

}
