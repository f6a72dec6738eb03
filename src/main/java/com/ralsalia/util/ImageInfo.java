/*
 * Mutable holder for an image's URL, sizes, scale and bitmap. DialogUtils reads only destWidth,
 * destHeight and bitmap, and skips the image unless both sizes are positive and the bitmap is set.
 */
package com.ralsalia.util;

import android.graphics.Bitmap;

public class ImageInfo {
	public String url = null;
	public int oriWidth = 0;
	public int oriHeight = 0;
	public int willWidth = 0;
	public int willHeight = 0;
	public int destWidth = 0;
	public int destHeight = 0;
	public float scale = 0;
	public Bitmap bitmap = null;

	@Override
	public String toString() {

		return ""
				+ "Url:" + url
				+ " willWidth:" + willWidth
				+ " willHeight:" + willHeight
				+ " oriWidth:" + oriWidth
				+ " oriHeight:" + oriHeight
				+ " destWidth" + destWidth
				+ " destHeight:" + destHeight
				+ " scale:" + scale
				+ " bitmap:" + (bitmap == null ? "null" : "not null");
	}
}
