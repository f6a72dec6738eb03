/*
 * Shows a two-button confirmation dialog. The constructor inflates the layout and makes this
 * object the click listener of both buttons. The setters store one callback per button and can
 * relabel it, and onClick runs the matching callback and then cancels the dialog.
 */
package com.ralsalia.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsalia.tools.IdRes;
import com.ralsalia.tools.LayoutRes;
import com.ralsalia.tools.StyleRes;
import com.ralsalia.tools.api.Callback;
import com.ralsalia.tools.util.AppUtils;

public class ConfirmDialog extends Dialog implements android.view.View.OnClickListener {

	public Callback confirmListener;
	public Callback cancelListener;
	private Button confirmButton;
	private Button cancelButton;
	private TextView messageText;
	private Context context;

	public ConfirmDialog(Context context)
	{
		super(context, StyleRes.confirmDialogStyle);
		this.setContentView(LayoutRes.confirmDialogLayout);
		this.setCanceledOnTouchOutside(true);
		this.context = context;
		initViews();
	}

	private void initViews()
	{
		confirmButton = (Button) findViewById(IdRes.confirmButtonId);
		cancelButton = (Button) findViewById(IdRes.cancelButtonId);
		
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		messageText = (TextView) findViewById(IdRes.confirmMessageId);
	}

	public void setMessage(CharSequence message)
	{
		// Blank text keeps the message already in the layout. toString is called first, so message
		// must not be null.
		if (AppUtils.isNotBlank(message.toString()))
		{
			messageText.setText(message);
		}
	}

	public void setConfirmButton(CharSequence buttonText, final Callback confirmCallback)
	{
		// The callback is stored even when the label is blank, so a blank label keeps the default
		// text but still replaces the action.
		confirmListener = confirmCallback;

		if (AppUtils.isNotBlank(buttonText.toString()))
		{
			confirmButton.setText(buttonText);
		}
	}

	public void setCancelButton(CharSequence buttonText, final Callback cancelCallback)
	{
		cancelListener = cancelCallback;

		if (AppUtils.isNotBlank(buttonText.toString()))
		{
			cancelButton.setText(buttonText);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == IdRes.confirmButtonId)
		{
			confirmListener.onComplete();
		} else if (v.getId() == IdRes.cancelButtonId)
		{
			cancelListener.onComplete();
		}
		// Runs after either callback, so a click on either button closes the dialog. A tap outside
		// also cancels it, as set in the constructor, but calls no callback.
		cancel();
	}
}
