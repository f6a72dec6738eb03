/*
 * Grows a view from zero height toward activity.expandedHeight, requesting a layout on each frame;
 * it is the reverse of CollapseAnimation's shrink.
 */
package com.ralsalia.groupbuyandseckill;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation{

    final GroupBuyDetailActivity activity;
    final View view;

    ExpandAnimation(GroupBuyDetailActivity groupbuydetailactivity, View view1) {
        activity = groupbuydetailactivity;
        view = view1;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        android.view.ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
        // at the end of the animation the view wraps its content
        int i = f == 1.0F ? -2 : (int)(f * (float)activity.expandedHeight);
        layoutparams.height = i;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
