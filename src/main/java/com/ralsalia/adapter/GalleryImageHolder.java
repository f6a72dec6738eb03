/*
 * Row holder that caches the single ImageView of a gallery cell.
 */
package com.ralsalia.adapter;

import android.widget.ImageView;

class GalleryImageHolder {

	final GalleryImageAdapter owner;

	// 标题
	ImageView image;

	GalleryImageHolder(GalleryImageAdapter owner) {
		this.owner = owner;
	}

}
