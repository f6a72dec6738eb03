/*
 * Caches the views of one payment-method row. These include the detail layout, whose tag holds the
 * row position, and the SMS-code field, button and phone-number text used for the code request.
 */
package com.ralsalia.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PayWayViewHolder {
	  final PayWayAdapter adapter;
	  LinearLayout itemLayout;
	  RelativeLayout payWayLayout;
	  CheckBox checkBox;
	  TextView titleView;
	  EditText smsCodeEdit;
	  Button smsButton;  // 短信验证码
	  TextView mobileView;  // 手机号码
	  PayWayViewHolder(PayWayAdapter adapter)
	  {
		this.adapter = adapter;  
	  }

}
