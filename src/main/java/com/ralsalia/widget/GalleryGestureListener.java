/*
 * Turns touch gestures on a FlashGallery into gallery actions. A fling pages forward or back, a
 * scroll drags all three pages together, a long press calls slide, and a tap reports the current
 * position to selectedListener. Drag state is shared with the gallery through its dragging,
 * pending, direction, dragStartTime and lastOffset fields.
 */
package com.ralsalia.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ralsalia.util.AppUtils;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FlashGallery gallery;
    GalleryGestureListener(FlashGallery owner) {
        gallery = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        gallery.dragging = true;
        gallery.direction = 0;
        // Returning true claims the gesture, so the detector keeps delivering scroll and fling
        // events for it.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        if (!AppUtils.isTouchInsideView(gallery, e1)) return false;
        float yOffset = Math.abs(e1.getY() - e2.getY());
        // Flings that travel more than 200 px vertically are ignored.
        if (yOffset > 200) return false;

        // A fling needs more than 50 px of horizontal travel and more than 400 px/s of horizontal
        // speed. A rightward fling calls showNext; a leftward one calls showPrevious.
        if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 400) {
            gallery.showNext();
        }
        if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 400) {
            gallery.showPrevious();
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        gallery.direction = 0;
        gallery.slide();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        if (!AppUtils.isTouchInsideView(gallery, e1)) return false;
        if (e2.getAction() != MotionEvent.ACTION_MOVE) return false;
        // The first scroll of a drag records the start time and the current page's scroll offset.
        // pending keeps later scrolls from resetting these values.
        if (!gallery.pending) {
            gallery.dragging = true;
            gallery.pending = true;
            gallery.direction = 0;
            gallery.dragStartTime = System.currentTimeMillis();
            gallery.lastOffset = gallery.pages[gallery.slot].getScrollX();
        }

        // Limit the drag distance by the time elapsed since the drag began
        float distance = e1.getX() - e2.getX();
        // e1 is the down event, so distance is the total travel since touch down. Example: width
        // 480 and 250 ms elapsed give range 120, so a 300 px drag is cut to 120.
        float range = 1.0f * ((System.currentTimeMillis() - gallery.dragStartTime) / 1000.0f)
            * (1.0f * gallery.width);
        if (distance < (-1.0f * range)) {
            distance = -1.0f * range;
        }
        if (distance > range) {
            distance = range;
        }

        int realOffset = Math.round(gallery.lastOffset + distance);
        // The resulting offset is kept within one page width in either direction.
        if (realOffset >= gallery.width) {
            realOffset = gallery.width;
        }
        if (realOffset <= (-1 * gallery.width)) {
            realOffset = (-1 * gallery.width);
        }
        gallery.pages[0].scrollToOffset(realOffset, 0, gallery.slot);
        gallery.pages[1].scrollToOffset(realOffset, 0, gallery.slot);
        gallery.pages[2].scrollToOffset(realOffset, 0, gallery.slot);
        gallery.lastActionTime = System.currentTimeMillis();

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (!AppUtils.isTouchInsideView(gallery, e)) return false;
        if (gallery.selectedListener != null) {
            gallery.selectedListener.onIndexChanged(gallery.position);
        }
        gallery.direction = 0;
        return false;
    }
}
