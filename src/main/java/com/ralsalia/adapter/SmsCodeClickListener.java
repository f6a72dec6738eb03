/*
 * Starts an SMS code request from a payment row's button. Only when no countdown is running does
 * it grey the button, start a 60-second countdown that ticks every second, and ask the activity
 * for a code for the number shown in the row. The shared smsSending flag blocks further taps until
 * the timer finishes.
 */
package com.ralsalia.adapter;

import android.view.View;

import com.ralsalia.R;

class SmsCodeClickListener implements View.OnClickListener {
	 final PayWayAdapter adapter;
	 final PayWayViewHolder holder;
	 
	SmsCodeClickListener(PayWayAdapter adapter, PayWayViewHolder payWayViewHolder) {
		this.adapter = adapter;
        holder = payWayViewHolder;
	}

	@Override
	public void onClick(View v) {
		if (!adapter.smsSending) {
        	adapter.smsSending = true;
        	holder.smsButton.setBackgroundResource(R.drawable.btn_grey);
            SmsCountDownTimer timer = new SmsCountDownTimer(adapter, holder.smsButton, 60000, 1000);
            timer.start();
            adapter.activity.requestSmsCode(holder.mobileView.getText().toString());
        }
	}

}
