/*
 * Horizontal pager that cycles an Adapter's positions through three GalleryPage views held in a
 * ring of slots 0 to 2. The page in the current slot shows position, the slot after it shows the
 * following position and the slot before it shows the preceding one, with both ends wrapping
 * around. Touches go through handleTouch to a GestureDetector; on release checkBounds may turn a
 * long enough drag into a direction, and slide rotates the ring, refills the one page whose
 * content went stale and animates to the new slot.
 */
package com.ralsalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlashGallery extends FrameLayout {
    /**
     * Extra pixels between neighbouring pages, added to width in computeOffset.
     */
    private int gap = 0;
    /**
     * Fraction of the width that does not count as a page turn; a page dragged further than the
     * rest of the width turns on release (see checkBounds).
     */
    private float scaleRatio = 0.8f;
    Adapter adapter;
    Context context;
    GalleryPage[] pages;
    private GestureDetector gestureDetector;
    Interpolator interpolator;
    IndexListener selectedListener;
    private ValueListener pageChangeListener;
    private GalleryPageAnimation animation;

    int width = 0;

    boolean dragging = false;
    boolean pending = false;
    float lastOffset = 0.0f;
    long dragStartTime = 0;
    long lastActionTime = 0;

    /**
     * 1 steps to the preceding position, -1 to the following one and 0 keeps the current page;
     * slide consumes it and sets it back to 0.
     */
    int direction = 0;

    //当前页面在适配器中的位置, 以及当前所在的槽位(范围为[0,2])
    int position = 0;
    int slot = 0;

    public void setLastActionTime(long lastActionTime) {
        this.lastActionTime = lastActionTime;
    }

    public long getLastActionTime() {
        return this.lastActionTime;
    }

    public FlashGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Resets to the first position and fills the ring so slot 0 shows 0, slot 1 the next and
        // slot 2 the previous position: with five items that is 0, 1 and 4, and with one item all
        // three pages show 0.
        position = 0;
        slot = 0;
        pages[0].setContent(position);
        pages[1].setContent(nextPosition(position));
        pages[2].setContent(previousPosition(position));
        pages[0].scrollToOffset(0, 0, slot);
        pages[1].scrollToOffset(0, 0, slot);
        pages[2].scrollToOffset(0, 0, slot);
    }

    public void setOnSelectedListener(IndexListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setPageChangeListener(ValueListener listener) {
        this.pageChangeListener = listener;
    }

    public boolean handleTouch(MotionEvent evt) {
        boolean handled = gestureDetector.onTouchEvent(evt);

        // If dragging or pending is set, checkBounds may pick a direction before slide settles the
        // pages, whatever the detector returned.
        if (evt.getAction() == MotionEvent.ACTION_UP) {
            if (dragging || pending) {
                checkBounds();
                slide();
            }
        }

        return handled;
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getMinPosition() {
        return 0;
    }

    public int getMaxPosition() {
        // An empty adapter yields 0, so next and previous positions also stay at 0.
        return getCount() == 0 ? 0 : getCount()
                - 1;
    }

    int nextSlot(int slot) {
        return slot == 2 ? 0 : slot + 1;
    }

    private int nextPosition(int position) {
        int np = position + 1;

        return np > getMaxPosition() ? getMinPosition() : np;
    }

    int previousSlot(int slot) {
        return slot == 0 ? 2 : slot - 1;
    }

    private int previousPosition(int position) {
        int pp = position - 1;

        return pp < getMinPosition() ? getMaxPosition() : pp;
    }

    public void showNext() {
        direction = 1;
        slide();
    }

    public void showPrevious() {
        direction = -1;
        slide();
    }

    /**
     * Example with five items, slot 0 at position 0 and direction 1: slot becomes 2, which already
     * shows position 4, and slot 1 is refilled with 3, so the ring again holds the current, next
     * and previous positions with one setContent call.
     */
    void slide() {
        int nextSlot = slot;

        int updateSlot = 0;
        int updatePosition = 0;

        dragging = false;
        pending = false;

        if (direction == 1) {
            nextSlot = previousSlot(slot);
            position = previousPosition(position);
            updateSlot = nextSlot(slot);
            updatePosition = previousPosition(position);
        }
        if (direction == -1) {
            nextSlot = nextSlot(slot);
            position = nextPosition(position);
            updateSlot = previousSlot(slot);
            updatePosition = nextPosition(position);
        }
        // With direction 0 the slot stays the same and the current page only animates back into
        // place.
        if (nextSlot != slot) {
            slot = nextSlot;

            pages[updateSlot].setContent(updatePosition);
        }

        pages[slot].requestPageFocus();
        if (this.pageChangeListener != null)
            this.pageChangeListener.onValueChanged(this.position);
        animation.animateTo(slot);

        startAnimation(animation);

        direction = 0;
    }

    /**
     * The page in the slot before the current one gets +(width + gap), the slot after it -(width +
     * gap) and the current page 0; with width 720 and gap 0 that is 720, -720 and 0.
     */
    final int computeOffset(int index, int slot) {
        int offset = width + gap;

        if (index == previousSlot(slot))
            return offset;
        if (index == nextSlot(slot)) {
            return -1 * offset;
        }

        return 0;
    }

    /**
     * With width 1000 and scaleRatio 0.8 the limits are -200 and 200: a current page scrolled to
     * -200 or less turns to the preceding position, one at 200 or more to the following one, and
     * anything between leaves direction as it was.
     */
    void checkBounds() {
        float scaledWidth = width * this.scaleRatio;
        int lowLimit = (this.width - (int) scaledWidth) * -1;
        int upLimit = this.width - (int) scaledWidth;
        int offset = pages[slot].getScrollX();

        if (offset <= lowLimit) {
            this.direction = 1;
        }

        if (offset >= upLimit)
            this.direction = -1;
    }

    private void init(Context context) {
        this.context = context;
        this.adapter = null;

        pages = new GalleryPage[3];
        // Each page and the animation receive this gallery, and the pages are created once here
        // and only get new content afterwards.
        pages[0] = new GalleryPage(this, 0, this);
        pages[1] = new GalleryPage(this, 1, this);
        pages[2] = new GalleryPage(this, 2, this);
        animation = new GalleryPageAnimation(this);
        this.gestureDetector = new GestureDetector(new GalleryGestureListener(
                this));
        this.interpolator = AnimationUtils
                .loadInterpolator(this.context,
                        android.R.anim.decelerate_interpolator);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // width is refreshed on every layout because computeOffset and checkBounds depend on it;
        // pages are only re-positioned when the bounds changed.
        this.width = (r - l);

        if (changed) {
            this.pages[0].scrollToOffset(0, 0, this.slot);
            this.pages[1].scrollToOffset(0, 0, this.slot);
            this.pages[2].scrollToOffset(0, 0, this.slot);
        }
    }
}
