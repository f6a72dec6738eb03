/*
 * Shows a one-message dialog, either centered or placed below an anchor view, and sizes image
 * views from ImageInfo. showDialog and showDialogAt each build a ViewBounds and pass it to
 * showDialogAtPosition, which treats all-zero bounds as the centered case. Tapping either the text
 * or the surrounding layout dismisses the dialog. handleUrlScheme reads type, module, contentId,
 * url and title from a link's query and builds an ActionTarget. It then passes that target to
 * AppUtils.openActionTarget and returns true when it has handled the link itself.
 */
package com.ralsalia.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.net.UrlQuerySanitizer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.ActionTarget;
import com.ralsalia.tools.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DialogUtils {

	/**
	 * Both coordinate helpers return screen coordinates, not coordinates relative to the parent
	 * view.
	 */
	public static int getViewX(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return location[0];
	}

	public static int getViewY(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return location[1];
	}

	public static void logViewBounds(View v, String label) {

		String message = "" + label
				+ "[top:" + v.getTop()
				+ ",left:" + v.getLeft()
				+ ",width:" + v.getWidth()
				+ ",Height:" + v.getHeight()
				+ "]";
		String pLocation = "" + " Screen X:" + getViewX(v) + "" + getViewY(v);

		Logger.info("tester", message + pLocation);
	}

	public static int getStatusBarHeight(Activity act) {
		Rect frame = new Rect();
		// The top of the window's visible display frame is used as the status bar height.
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	public static void showDialog(Activity act, String text) {
		// All-zero bounds select the centered, default-width branch in showDialogAtPosition.
		ViewBounds bounds = new ViewBounds();
		bounds.top = 0;
		bounds.left = 0;
		bounds.width = 0;
		bounds.height = 0;
		showDialogAtPosition(act, text, bounds);
	}

	public static void showDialogAt(Activity act, String text, View anchor) {
		ViewBounds bounds = ViewBounds.fromView(anchor);
		// The width is 97% of the screen and is centered horizontally; e.g. on a 1080 px screen,
		// the width is 1047 and left is (1080 - 1047) / 2 = 16.
		bounds.width = (int) (AppUtils.getScreenWidth(act)
				* 0.97);

		bounds.left = (AppUtils.getScreenWidth(act) - bounds.width) / 2;
		bounds.height = 0;
		// Starting from the top taken from the anchor, this adds the anchor's height plus 5 px and
		// subtracts the status bar height, so the dialog sits just below the anchor.
		bounds.top += anchor.getHeight() - getStatusBarHeight(act) + 5;
		showDialogAtPosition(act, text, bounds);
	}

	public static void showDialogAtPosition(Activity act, String text,
			ViewBounds bounds) {
		// A null or empty text returns without creating a dialog.
		if (text == null || "".equals(text)) {
			return;
		}
		Dialog dialog = new Dialog(act, R.style.dialog_tct_common_dialog);
		LayoutInflater factory = LayoutInflater.from(act);
		View v = factory.inflate(R.layout.dialog_common_dialog, null);
		TextView tv_info = (TextView) v.findViewById(R.id.view_info);
		tv_info.setClickable(true);
		tv_info.setOnClickListener(new DialogDismissListener(dialog));

		v.setClickable(true);
		v.setOnClickListener(new DialogCancelListener(dialog));

		tv_info.setText(text);
		dialog.setContentView(v);
		// all-zero bounds means a centered dialog with the default width
		if (bounds.height == 0
				&& bounds.width == 0
				&& bounds.left == 0
				&& bounds.top == 0) {
			bounds.width = (int) (AppUtils.getScreenWidth(act)
					* 0.97);
			dialog.getWindow().setGravity(Gravity.CENTER);

		} else {
			dialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
		}
		// Zero fields leave the window's existing attribute values in place. So a left or top of
		// exactly 0 keeps the default position instead of setting 0.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		if (bounds.width != 0) {
			lp.width = bounds.width;
		}
		if (bounds.height != 0) {
			lp.height = bounds.height;
		}
		if (bounds.left != 0) {
			lp.x = bounds.left;
		}
		if (bounds.top != 0) {
			lp.y = bounds.top;
		}

		dialog.getWindow().setAttributes(lp);
		dialog.show();
		logViewBounds(tv_info, "textview");
	}

	/**
	 * Non-positive sizes are ignored, which means MATCH_PARENT and WRAP_CONTENT (both negative)
	 * cannot be set through this method.
	 */
	public static void setLayoutSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (width > 0) {
			params.width = width;
		}
		if (height > 0) {
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	public static void setRelativeImage(ImageView view, ImageInfo imageInfo) {

		// Does nothing unless the info exists, both target sizes are positive and the bitmap is
		// present.
		if (imageInfo == null
				|| imageInfo.destWidth <= 0
				|| imageInfo.destHeight <= 0
				|| imageInfo.bitmap == null) {
			return;
		}
		// The view's layout params must be RelativeLayout.LayoutParams, or the cast throws
		// ClassCastException.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp.width = imageInfo.destWidth;
		rlp.height = imageInfo.destHeight;
		view.setLayoutParams(rlp);
		view.setImageBitmap(imageInfo.bitmap);
	}

	public static void setLinearImage(ImageView view, ImageInfo imageInfo) {
		if (imageInfo == null
				|| imageInfo.destWidth <= 0
				|| imageInfo.destHeight <= 0
				|| imageInfo.bitmap == null) {
			return;
		}
		// The view's layout params must be LinearLayout.LayoutParams, or the cast throws
		// ClassCastException.
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		llp.width = imageInfo.destWidth;
		llp.height = imageInfo.destHeight;
		view.setLayoutParams(llp);
		view.setImageBitmap(imageInfo.bitmap);
	}

	public static boolean handleUrlScheme(String url, Activity activity) {
		String title = null;
		boolean result = false;
		// When the version check reports below 4.5, the method returns false and leaves the link
		// to the caller.
		if (!com.ralsalia.tools.util.AppUtils.isVersionBelow45(activity)) {
			if (url.startsWith("")) {
				UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
				// A link without type and module names no app screen: the caller loads it.
				if (sanitizer.getValue("type") == null || sanitizer.getValue("module") == null) {
					return result;
				}
				// Integer.valueOf throws NumberFormatException for non-numeric values, and this
				// method does not catch it.
				int type = Integer.valueOf(sanitizer.getValue("type"));
				int module = Integer.valueOf(sanitizer.getValue("module"));
				String contentId = sanitizer.getValue("contentId");
				String urlValue = null;
				try {
					urlValue = sanitizer.getValue("url");
					if (urlValue != null) {
						// The url and title values are also decoded with URLDecoder as UTF-8;
						// contentId is used as the sanitizer returns it.
						urlValue = URLDecoder.decode(urlValue, "UTF-8");
					}
					title = sanitizer.getValue("title");
					if (title != null) {
						title = URLDecoder.decode(title, "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ActionTarget target = new ActionTarget(type, module,
						contentId, urlValue, title);
				Logger.info("", target.toString());
				AppUtils.openActionTarget(activity, target);
				result = true;
			}
		}

		return result;

	}
}
