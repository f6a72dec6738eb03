/*
 * Loads a bitmap from an app resource or a URL, fits it to a requested box, and shows it in an
 * ImageView. Both loaders store the requested size, decode, then call applySize to fill in
 * original size, display size and scale; showImage applies only a complete result.
 */
package com.ralsalia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {
	
	public static ImageInfo loadLocalImage(Context context, int res_id,
			int width, int height) {
		Resources res = context.getResources();
		ImageInfo imgInfo = new ImageInfo();

		imgInfo.url = "LOCAL";
		imgInfo.willWidth = width;
		imgInfo.willHeight = height;

		Bitmap bitmap = BitmapFactory.decodeResource(res, res_id);
		imgInfo.bitmap = bitmap;

		applySize(imgInfo);

		return imgInfo;
	}

	/**
	 * Scale is original size over display size, so a value above 1 means shrinking. A null bitmap,
	 * or requested sizes that match no branch (such as a negative one), leave the display fields
	 * untouched.
	 */
	private static ImageInfo applySize(ImageInfo imgInfo) {
		if (imgInfo.bitmap != null) {
			imgInfo.oriWidth = imgInfo.bitmap.getWidth();
			imgInfo.oriHeight = imgInfo.bitmap.getHeight();

			if (imgInfo.willWidth == 0 && imgInfo.willHeight == 0) {
				imgInfo.destHeight = imgInfo.oriHeight;
				imgInfo.destWidth = imgInfo.oriWidth;
				imgInfo.scale = 1;
			} else if (imgInfo.willWidth == 0) {
				// Only height given: 800x600 at height 300 gives scale 2 and width 400; the int
				// cast truncates any fraction.
				float scale = imgInfo.oriHeight * 1f / imgInfo.willHeight;
				imgInfo.destWidth = (int) (imgInfo.oriWidth / scale);
				imgInfo.destHeight = imgInfo.willHeight;
				imgInfo.scale = scale;
			} else if (imgInfo.willHeight == 0) {
				float scale = imgInfo.oriWidth * 1f / imgInfo.willWidth;
				imgInfo.destWidth = imgInfo.willWidth;
				imgInfo.destHeight = (int) (imgInfo.oriHeight / scale);
				imgInfo.scale = scale;
			} else if (imgInfo.willHeight > 0 && imgInfo.willWidth > 0) {
				float scale_x = imgInfo.oriWidth * 1f / imgInfo.willWidth;
				float scale_y = imgInfo.oriHeight * 1f / imgInfo.willHeight;

				// The larger ratio keeps both sides inside the box: 800x600 into 400x400 gives
				// ratios 2 and 1.5, so scale is 2 and the display size is 400x300.
				float scale = (scale_x > scale_y) ? scale_x : scale_y;

				imgInfo.destWidth = (int) (imgInfo.oriWidth / scale);
				imgInfo.destHeight = (int) (imgInfo.oriHeight / scale);
				imgInfo.scale = scale;
			}
		}

		return imgInfo;
	}

	public static ImageInfo loadRemoteImage(String url, int width, int height) {
		ImageInfo imgInfo = new ImageInfo();
		URL urladdr;
		InputStream in = null;

		imgInfo.url = url;
		imgInfo.willWidth = width;
		imgInfo.willHeight = height;

		try {
			// openStream blocks on the network, so this must run off the UI thread. On a bad URL
			// or an I/O error the trace is printed and bitmap is not assigned.
			urladdr = new URL(url);
			in = urladdr.openStream();
			imgInfo.bitmap = BitmapFactory.decodeStream(in);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		applySize(imgInfo);

		return imgInfo;
	}

	/**
	 * Requires the view's layout params to be RelativeLayout.LayoutParams. Returns false and
	 * leaves the view alone when there is no bitmap or no positive display size.
	 */
	public static boolean showImage(ImageInfo imgInfo, ImageView imgView) {
		boolean result = false;

		if (imgInfo != null && imgInfo.destWidth > 0
				&& imgInfo.destHeight > 0 && imgInfo.bitmap != null) {
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) imgView
					.getLayoutParams();

			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rp.width = imgInfo.destWidth;
			rp.height = imgInfo.destHeight;

			imgView.setLayoutParams(rp);
			imgView.setImageBitmap(imgInfo.bitmap);

			result = true;
		}

		return result;
	}

}
