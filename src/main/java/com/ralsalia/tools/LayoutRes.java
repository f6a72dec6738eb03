/*
 * Names the layouts that are inflated for the two dialogs and for the list headers and footer.
 */
package com.ralsalia.tools;

import com.ralsalia.R;

/** 布局：对话框与列表头尾所用的 R.layout */
public final class LayoutRes {
	public static final int confirmDialogLayout = R.layout.confirm_dialog;
	public static final int messageDialogLayout = R.layout.message_dialog;
	/**
	 * There are two header layouts: refresh_header and pull_down_header.
	 */
	public static final int headerLayout = R.layout.refresh_header;
	public static final int pullDownHeader = R.layout.pull_down_header;
	public static final int listFooter = R.layout.list_footer;
	public static final int listHeader = R.layout.list_header;
}
