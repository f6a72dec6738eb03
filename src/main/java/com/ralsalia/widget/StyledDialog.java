package com.ralsalia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.ralsalia.R;

/**
 * Dialog in the given style whose content is R.layout.styled_dialog (title, content text and the
 * update / cancel buttons). The layout is set when the dialog is first created, so its views can
 * be looked up once show() has run.
 */
public class StyledDialog extends Dialog {

	public StyledDialog(Activity activity, int style) {
		super(activity, style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.styled_dialog);
	}
}
