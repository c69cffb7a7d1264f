package com.lorlenix.wygamesdk.login.phone.recover;

import android.os.CountDownTimer;

class SmsCountDownTimer extends CountDownTimer {
    final int viewId;
    final RecoverPwdFragment fragment;

    SmsCountDownTimer(RecoverPwdFragment fragment, long millisInFuture, long countDownInterval, int viewId) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.viewId = viewId;
    }


    @Override
    public void onFinish() {
        RecoverPwdFragment.onCountDownFinish(this.fragment, this.viewId);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        RecoverPwdFragment.getCountDownView(this.fragment).setText((millisUntilFinished / 1000) + "");
    }
}
