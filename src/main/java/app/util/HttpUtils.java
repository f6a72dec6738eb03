/*
 * Static helpers for strings, GMT date text and view measuring. fitListViewHeight calls
 * measureView on every adapter row to size a ListView to show all rows at once. firstNonEmpty and
 * containsIgnoreCase both rely on isEmpty, so null and zero-length strings are treated the same.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class HttpUtils {

	// 如果第一个字符串非空且非null则返回它，否则返回第二个字符串
	public static String firstNonEmpty(String s, String fallback) {
		return !isEmpty(s) ? s : fallback;
	}
	

	public static String formatHttpDate(Date date) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared.
		// Locale.US keeps day and month names in English whatever the device locale is.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"E, d-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(date);
	}
	
	public static void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED, so a positive p.width gives an EXACTLY spec of that
		// width, and MATCH_PARENT or WRAP_CONTENT leave the width unbounded.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	public static void fitListViewHeight(ListView listView) {
		if (listView.getVisibility() == ListView.VISIBLE) {
			ListAdapter adapter = listView.getAdapter();
			if (adapter == null) {
				return;
			}
			int totalHeight = 0;
			int len = adapter.getCount();
			for (int i = 0; i < len; i++) {
				// Passing a null convertView asks the adapter for a new row at each position,
				// which is then measured at its natural height.
				View listItem = adapter.getView(i, null, listView);
				HttpUtils
						.measureView(listItem);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			// There is one divider between each pair of rows: 3 rows of 40 px with a 2 px divider
			// give 120 + 2 × 2 = 124. An empty adapter gives 0.
			layoutParams.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
			listView.setLayoutParams(layoutParams);
		}
	}

	/*
	 * 打印所有元素
	 */
	public static void printAll(List<?> objs) {
		for (Object o : objs) {
			// A null element throws NullPointerException from toString.
			System.out.println(o.toString());
		}
	}
	
	/**
	 * Returns true if the string is null or has zero length.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
	
	/**
	 * Parses a GMT date in the format "E, d-MMM-yyyy HH:mm:ss 'GMT'".
	 */
	public static Date parseHttpDate(String formatted) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"E, d-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.parse(formatted);
	}
	
	/**
	 * Returns true if seq contains string, ignoring case. Returns false if
	 * either of them is empty.
	 */
	public static boolean containsIgnoreCase(String seq, String string) {
		// An empty needle returns false here, although String.contains would report a match.
		if (isEmpty(seq) || isEmpty(string))
			return false;
		return seq.toLowerCase(Locale.getDefault()).contains(string.toLowerCase(Locale.getDefault()));
	}

}
