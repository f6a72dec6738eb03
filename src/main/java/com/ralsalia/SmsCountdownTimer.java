/*
 * Countdown for the get-code button. It greys the button as soon as it is constructed, updates it
 * on each tick and restores it at the end, saving progress under the countTime preference.
 */
package com.ralsalia;

import android.os.CountDownTimer;

import com.ralsalia.tools.util.Logger;
import com.ralsalia.tools.util.PrefsUtil;

class SmsCountdownTimer extends CountDownTimer {

    final LoginActivity activity;

    public SmsCountdownTimer(final LoginActivity activity, long millisInFuture,
                             long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        // The phone is read once here, so editing the phone field during the countdown does not
        // change the saved prefix.
        phone = activity.phoneEdit.getText().toString();
        activity.setGrayButtonStyle(activity.getCodeButton);
    }

    private String phone;

    @Override
    public void onFinish() {

        activity.countingDown = false;
        activity.resetGetCodeButton(activity.getCodeButton);

        String timer = phone + "," + "0";
        Logger.info("[TCT]", "mobileCountedTime final === " + timer);
        PrefsUtil.putString(activity.getApplicationContext(), "countTime",
                timer);
        LoginActivity.smsTimer = null;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        activity.updateCountdown(activity.getCodeButton,
                millisUntilFinished);

        // The value is saved as phone,millis on every tick, for example phone,42000 with 42
        // seconds left. onFinish overwrites it with 0.
        String timer = phone + "," + millisUntilFinished;
        Logger.info("[TCT]", "mobileCountedTime === " + timer);
        PrefsUtil.putString(activity.getApplicationContext(), "countTime",
                timer);

    }

}
