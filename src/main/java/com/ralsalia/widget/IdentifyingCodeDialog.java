/*
 * List item that owns an AlertDialog for typing in a code shown as an image. The constructor
 * builds the dialog and starts the first image load at once; CodeImageLoader and CodeImageUpdater
 * fill codeImage, and CodeVerifier checks the typed text and posts a CaptchaResultTask. The views
 * and the submitting flag are package-visible so these helpers can reach them, and submitting
 * blocks a second check until CodeVerifier clears it.
 */
package com.ralsalia.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsalia.R;
import com.ralsalia.tools.model.VersionInfo;
import com.ralsalia.tools.util.TaskExecutor;
import com.ralsalia.util.AppUtils;

public class IdentifyingCodeDialog extends BaseInfoItem {
    AlertDialog dialog;

    EditText codeInput;
    ProgressBar loadingBar;
    ImageView codeImage;
    boolean submitting;

    public IdentifyingCodeDialog(VersionInfo info, ViewGroup listView, Activity activity) {
        super(info, listView, activity);

        buildDialog();
        loadCodeImage();
    }

    private void verifyCode(String code) {
        TaskExecutor.execute(new CodeVerifier(this, code));
    }

    private void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(
                R.layout.dialog_identifying_code, null);
        builder.setView(dialogLayout); // 通过Builder最终进行布局的设定

        // The back key cannot close the dialog; only the OK and cancel buttons dismiss it.
        builder.setCancelable(false);
        dialog = builder.create();

        TextView textView = (TextView) dialogLayout.findViewById(R.id.view_title);
        // The title text and the input's length limit both come from the VersionInfo passed to the
        // constructor.
        textView.setText(info.downloadUrl);

        codeInput = (EditText) dialogLayout.findViewById(R.id.edit_text);
        // A minVersion of 0 or less leaves the input unlimited; 6 would cap it at six characters.
        if (info.minVersion > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(info.minVersion);
            codeInput.setFilters(filters);
        }

        loadingBar = (ProgressBar) dialogLayout.findViewById(R.id.view_loading);
        codeImage = (ImageView) dialogLayout.findViewById(R.id.view_code_icon);
        // The image, both buttons and the item itself share this click handler, told apart by view
        // id in onClick.
        codeImage.setOnClickListener(this);

        Button btnOK = (Button) dialogLayout.findViewById(R.id.button_ok);
        btnOK.setOnClickListener(this);

        Button btnCancel = (Button) dialogLayout.findViewById(R.id.button_cancel);
        btnCancel.setOnClickListener(this);
    }

    private void loadCodeImage() {
        TaskExecutor.execute(new CodeImageLoader(this));
    }

    private void showCodeDialog() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.button_ok) {
            value = codeInput.getText().toString().trim();
            // Empty or blank input closes the dialog without sending anything.
            if (value.length() == 0) {
                dialog.dismiss();
                return;
            }

            if (submitting) {
                AppUtils.showToast(activity, activity.getString(R.string.toast_handling));
                return;
            }

            // Set before the task is queued, so a tap on OK before CodeVerifier finishes only
            // shows a toast.
            submitting = true;
            verifyCode(value);
        } else if (id == R.id.button_cancel) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (id == R.id.view_code_icon) {
            // The spinner stays until CodeImageUpdater runs, which happens on failure as well.
            codeImage.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);

            loadCodeImage();
        } else {
            // Any other view using this listener opens the dialog.
            showCodeDialog();
        }
    }
}
