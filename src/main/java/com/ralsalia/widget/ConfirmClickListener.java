/*
 * OK-button handler for EditableInfoItem's edit dialog; it stores the trimmed input as the item's
 * value and updates the row label.
 */
package com.ralsalia.widget;

import android.content.DialogInterface;
import android.widget.EditText;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final EditableInfoItem owner;
    final EditText editText;
    ConfirmClickListener(EditableInfoItem item, EditText input) {
        owner = item;
        editText = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.value = editText.getText().toString().trim();
        // Example: input "  abc " stores "abc" and shows label + "：abc"; blank input stores "" and
        // shows the bare label.
        if (owner.value.length() == 0) {
            owner.infoView.setText(owner.info.downloadUrl);
        } else {
            owner.infoView.setText(owner.info.downloadUrl + "：" + owner.value);
        }
    }
}
