/*
 * Picks a form widget for a VersionInfo by its versionName: "IDCard" gives an EditableInfoItem and
 * "Captcha" an IdentifyingCodeDialog, each bound to the container and activity. Any other name, or
 * a null version or container, returns null.
 */
package com.ralsalia.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralsalia.tools.model.VersionInfo;
import com.ralsalia.widget.BaseInfoItem;
import com.ralsalia.widget.EditableInfoItem;
import com.ralsalia.widget.IdentifyingCodeDialog;

public class WidgetFactory {
	public static BaseInfoItem createWidget(VersionInfo version, ViewGroup container, Activity activity) {
		BaseInfoItem widget = null;

		if (version != null && container != null) {
			String version_name = version.versionName;

			if ("IDCard".equals(version_name)) {
				widget = new EditableInfoItem(version, container, activity);
			} else if ("Captcha".equals(version_name)) {
				widget = new IdentifyingCodeDialog(version, container, activity);
			}
		}

		return widget;
	}
}
