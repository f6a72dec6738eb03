/*
 * Counts down on an SMS button. When it finishes it restores the button's orange background and
 * label and clears the adapter's smsSending flag, so another request can start.
 */
package com.ralsalia.adapter;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.ralsalia.R;

class SmsCountDownTimer extends CountDownTimer {

	 final PayWayAdapter adapter;
	 private TextView buttonView;

    public SmsCountDownTimer(PayWayAdapter adapter, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    	this.adapter = adapter;
        buttonView = textView;
    }

    @Override
    public void onFinish() {
    	adapter.smsSending = false;
    	buttonView.setBackgroundResource(R.drawable.btn_orange);
        buttonView.setText(R.string.pay_get_sms);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The waiting text is filled with the whole seconds left, rounded down by integer
        // division, so 59,400 ms shows 59.
        String text = String.format(adapter.activity.getString(R.string.pay_get_sms_for_waiting), millisUntilFinished / 1000);
        buttonView.setText(text);
    }
}
