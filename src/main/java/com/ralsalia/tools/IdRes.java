/*
 * Gathers the view ids that the confirm and message dialogs, the refresh headers and the list
 * footer look up, so that shared code can find them by name.
 */
package com.ralsalia.tools;

import com.ralsalia.R;

/** 控件ID：对话框与下拉刷新、加载更多列表所用的 R.id */
public final class IdRes {
	/**
	 * These ids are for dialog views: the two buttons and the text of the confirm dialog, and the
	 * text of the message dialog.
	 */
	public static final int confirmButtonId = R.id.confirm_button;
	public static final int cancelButtonId = R.id.cancel_button;
	public static final int confirmMessageId = R.id.confirm_message;
	public static final int messageId = R.id.message_text;
	/**
	 * These ids are for the refresh header views: the arrow, the progress bar, the status text and
	 * the time text.
	 */
	public static final int arrowImageId = R.id.refresh_arrow;
	public static final int progressBarId = R.id.refresh_progress;
	public static final int statusTextId = R.id.refresh_status;
	public static final int timeTextId = R.id.refresh_time;
	/**
	 * These ids are for the same four views of the pull-down header layout.
	 */
	public static final int pullArrow = R.id.pull_arrow;
	public static final int pullProgress = R.id.pull_progress;
	public static final int pullStatusText = R.id.pull_status;
	public static final int pullTimeText = R.id.pull_time;
	/**
	 * The footer's loading image and text, and the header's text.
	 */
	public static final int footerLoadingImage = R.id.footer_loading;
	public static final int footerText = R.id.footer_text;
	public static final int headerText = R.id.header_text;
}
