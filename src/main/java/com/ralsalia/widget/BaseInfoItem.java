/*
 * Base for a clickable row that is inflated into a parent group and shows its VersionInfo's
 * downloadUrl as its label. Subclasses supply onClick, and same-package helpers write the entered
 * text into value, which stays null until something assigns it.
 */
package com.ralsalia.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.VersionInfo;

public abstract class BaseInfoItem implements View.OnClickListener {

	protected VersionInfo info;
	protected LayoutInflater inflater;
	protected Activity activity;
	protected TextView infoView;
	protected String value;

	public BaseInfoItem(VersionInfo info, ViewGroup group, Activity activity) {
		this.info = info;
		this.activity = activity;

		inflater = activity.getLayoutInflater();
		inflater.inflate(R.layout.item_order_info, group, true);

		// inflate with attachToRoot true appends the row to group, so the last child is the row
		// just added.
		View view = group.getChildAt(group.getChildCount() - 1);
		view.setOnClickListener(this);

		infoView = (TextView) view.findViewById(R.id.view_info);
		infoView.setText(this.info.downloadUrl);
	}
	
	public String getLabel() {
		return info.downloadUrl;
	}
	
	public String getDescription() {
		return info.versionName;
	}
	
	public String getValue() {
		return value;
	}
}
