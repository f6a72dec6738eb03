/*
 * Represents one gallery page as a horizontal LinearLayout added to a container, holding either an
 * adapter view or an empty placeholder frame. setContent swaps in the view for a given position.
 * scrollToOffset places the layout relative to the gallery's current slot through
 * gallery.computeOffset, so all pages can be moved in step.
 */
package com.ralsalia.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

//
// Represents a single page in a gallery. A page contains only one
// window that can be moved horizontally.
//     +----------+                                                 
//     | Window   |                                                 
//     | +------+ |                                                 
//     | | View | |                                                 
//     | +------+ |                                                 
//     +----------+                                                 
class GalleryPage {
    
    final FlashGallery gallery;
    private int index;
    private FrameLayout container;
    private LinearLayout pageLayout;
    private FrameLayout placeholder;
    private View contentView;
    
    /**
     * The suppression covers the deprecated FILL_PARENT constant.
     */
    @SuppressWarnings("deprecation")
	public GalleryPage(FlashGallery g, int i, FrameLayout c) {
        gallery = g;
        placeholder = null;
        pageLayout = null;
        contentView = null;
        
        index = i;
        container = c;
        // The placeholder is made once per page and stands in for positions outside the adapter's
        // range.
        placeholder = new FrameLayout(gallery.context);

        // These are LinearLayout params because the placeholder goes inside pageLayout; it fills
        // the page in both directions.
        ViewGroup.LayoutParams contentParams = new LinearLayout.LayoutParams(
        		FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        placeholder.setLayoutParams(contentParams);

        // Create page view
        pageLayout = new LinearLayout(gallery.context);
        ViewGroup.LayoutParams pageParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pageLayout.setLayoutParams(pageParams);
        container.addView(pageLayout);
    }

    ///
    /// Accessors
    ///
    
    public int getScrollX() {
        return pageLayout.getScrollX();
    }
    
    ///
    /// Mutators
    ///
    
    public void setContent(int position) {
        // Remove content.
        if (contentView != null) {
            // Removing the old view first keeps at most one content view in pageLayout.
            pageLayout.removeView(contentView);
        }
        
        // Add content.
        if (gallery.adapter != null) {
            // Positions from getMinPosition to getMaxPosition inclusive get an adapter view; any
            // other position gets the placeholder.
            if (position >= gallery.getMinPosition() && position <= gallery.getMaxPosition()) {
                // The view just removed, unless it is the placeholder, is passed back as convertView
                // so the adapter can reuse it.
                contentView = gallery.adapter.getView(position,
                        contentView == placeholder ? null : contentView, pageLayout);
            } else {
                contentView = placeholder;
            }
        }
        // With no adapter, contentView is left as it was, so the view just removed is added back.
        if (contentView != null) {
            pageLayout.addView(contentView);
        }
    }
    
    public void scrollToOffset(int x, int y, int slot) {
        // The page's base offset for its index relative to the current slot, plus x, gives the
        // final scroll. Applying the same x to every page moves them together.
        int srcOffset = gallery.computeOffset(index, slot);
        pageLayout.scrollTo(srcOffset + x, y);
    }
    
    ///
    /// Other
    ///
    
    public void requestPageFocus() {
        pageLayout.requestFocus();
    }
}
