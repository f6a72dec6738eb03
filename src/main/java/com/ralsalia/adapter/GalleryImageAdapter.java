/*
 * Adapter that shows each ApiItem's image in a Gallery cell. It reuses inflated rows through a
 * GalleryImageHolder stored as the view tag and loads pictures with an ImageLoader it creates
 * itself.
 */
package com.ralsalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ralsalia.BaseActivity;
import com.ralsalia.R;
import com.ralsalia.tools.model.ApiItem;
import com.ralsalia.tools.util.ImageLoader;
import com.ralsalia.tools.util.Logger;

import java.util.List;

public class GalleryImageAdapter extends BaseAdapter {

    /**
     * Every element must be an ApiItem, or the cast in getView throws.
     */
    private List items;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader loader;

    public GalleryImageAdapter(Context context, List items,
                               LayoutInflater inflater) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = inflater;
        loader = new ImageLoader(context);
        // Loading is switched on here, while GroupBuyAdapter sets the same flag to false.
        loader.enabled = true;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryImageHolder holder = null;
        // Only new rows are inflated and styled. A reused row must already carry its holder in its
        // tag.
        if (convertView == null) {
            holder = new GalleryImageHolder(this);
            convertView = inflater.inflate(R.layout.gl_img_item, null, false);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.gl_img_img);
            // Width is screenWidth * 2 / 3 and height is screenHeight / 2, both in integer math. For
            // example, 720 and 1280 give 480 by 640. This is set only when a row is inflated, so
            // recycled rows keep the size they were given.
            holder.image
                    .setLayoutParams(new Gallery.LayoutParams(BaseActivity.screenWidth * 2 / 3,
                            BaseActivity.screenHeight / 2));
            // Padding of 10 on each side, plus the framed background, sits inside the size set
            // above.
            holder.image.setPadding(10, 10, 10, 10);
            holder.image.setBackgroundResource(R.drawable.movie_pic_bg);
            convertView.setTag(holder);
            Logger.debug("LoggerUtil", "vi is null...");
        }
        else {
            holder = (GalleryImageHolder) convertView.getTag();
            Logger.debug("LoggerUtil", "vi is not null...");
        }

        // Every element must be an ApiItem, or this cast throws.
        ApiItem detail = (ApiItem) items.get(position);
        // Every bind, new or reused, requests this item's imageUrl for the cell and passes
        // movie_loading as the placeholder resource.
        loader.displayImageWithPlaceholder(detail.imageUrl, holder.image,
                R.drawable.movie_loading);
        return convertView;
    }
}
