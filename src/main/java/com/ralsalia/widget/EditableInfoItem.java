/*
 * Info row that opens a text-entry dialog when clicked. ConfirmClickListener writes the confirmed
 * text back into value and the row label, and the next dialog is prefilled from that value.
 */
package com.ralsalia.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.VersionInfo;

public class EditableInfoItem extends BaseInfoItem {
	public EditableInfoItem(VersionInfo info, ViewGroup group, Activity activity) {
		super(info, group, activity);
	}

	@Override
	public void onClick(View view) {
		showEditDialog();
	}

	private void showEditDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		LinearLayout contentView = (LinearLayout) inflater.inflate(
				R.layout.dialog_with_edittext, null);
		dialog.setView(contentView);
		
		((TextView)contentView.findViewById(R.id.view_title))
			.setText(info.downloadUrl);
		EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
		// A positive minVersion becomes the input's maximum length; zero or less leaves the length
		// unlimited.
		if (info.minVersion > 0) {
			editText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(info.minVersion) });
		}
		if (value != null) {
			editText.setText(value);
		}
		dialog.setPositiveButton(R.string.button_ok, new ConfirmClickListener(this, editText));
		dialog.setNegativeButton(R.string.button_cancel, null);
		// The Back key does not close this dialog. Cancel has no listener, so choosing it leaves
		// value unchanged.
		dialog.setCancelable(false);
		dialog.show();
	}
}
