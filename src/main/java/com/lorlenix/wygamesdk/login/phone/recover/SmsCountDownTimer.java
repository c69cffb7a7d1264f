/*
 * Counts down for the recovery fragment, writing the remaining seconds into its countdown view on
 * each tick and handing the stored button width back to the fragment when done.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import android.os.CountDownTimer;

class SmsCountDownTimer extends CountDownTimer {
    final int btnSourceWidth;
    final RecoverPwdFragment fragment;

    SmsCountDownTimer(RecoverPwdFragment fragment, long millisInFuture, long countDownInterval, int btnSourceWidth) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.btnSourceWidth = btnSourceWidth;
    }


    @Override
    public void onFinish() {
        RecoverPwdFragment.onCountDownFinish(this.fragment, this.btnSourceWidth);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 59400 ms remaining shows "59".
        RecoverPwdFragment.getCountDownView(this.fragment).setText((millisUntilFinished / 1000) + "");
    }
}
