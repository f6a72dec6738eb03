/*
 * Dialog whose message is set once in the constructor. A message that AppUtils.isNotBlank rejects
 * leaves the layout's own text in place.
 */
package com.ralsalia.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralsalia.tools.IdRes;
import com.ralsalia.tools.LayoutRes;
import com.ralsalia.tools.StyleRes;
import com.ralsalia.tools.util.AppUtils;

public class MessageDialog extends Dialog  {
    
	public MessageDialog(Context context,String message) {
        super(context,StyleRes.messageDialogStyle);
        setContentView(LayoutRes.messageDialogLayout);
        if(AppUtils.isNotBlank(message)){
        	TextView messageText=(TextView)this.findViewById(IdRes.messageId);
            messageText.setText(message);
        }

    }

}
