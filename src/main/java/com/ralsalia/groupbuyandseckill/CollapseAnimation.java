/*
 * Shrinks a view from startHeight to nothing over the animation and then sets it GONE, changing
 * its height once per frame and requesting a layout each time.
 */
package com.ralsalia.groupbuyandseckill;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation{
    final GroupBuyDetailActivity activity;
    final View view;
    final int startHeight;

    CollapseAnimation(GroupBuyDetailActivity groupbuydetailactivity, View view1, int i) {
        activity = groupbuydetailactivity;
        view = view1;
        startHeight = i;
    }

    @Override
    protected void applyTransformation(float f, Transformation transformation) {
        if (f == 1.0F) {
            // On the last frame the view is removed from layout instead of getting a height.
            view.setVisibility(View.GONE);
            return;
        } else {
            android.view.ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
            // Height falls linearly with progress: startHeight 200 gives 150 at f 0.25 and 100 at
            // f 0.5.
            layoutparams.height = startHeight - (int)(startHeight * f);
            view.requestLayout();
            return;
        }
    }

    /**
     * Tells the animation framework that the view's size changes during playback, so layout
     * follows each frame.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
