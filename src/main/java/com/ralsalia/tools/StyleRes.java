/*
 * Both dialog styles resolve to the same mydialog style resource.
 */
package com.ralsalia.tools;

import com.ralsalia.R;

/** 对话框样式 */
public final class StyleRes {
	public static final int confirmDialogStyle = R.style.mydialog;
	public static final int messageDialogStyle = R.style.mydialog;
}
