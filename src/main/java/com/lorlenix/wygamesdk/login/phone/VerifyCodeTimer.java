package com.lorlenix.wygamesdk.login.phone;

import android.os.CountDownTimer;

/**
 * Counts down on the fragment's code button and puts back its idle text when done.
 */
class VerifyCodeTimer extends CountDownTimer {
    final PhoneLoginFragment fragment;

    final int idleTextRes;

    VerifyCodeTimer(PhoneLoginFragment fragment, long millisInFuture, long intervalInFuture, int idleTextRes) {
        super(millisInFuture, intervalInFuture);
        this.fragment = fragment;
        this.idleTextRes = idleTextRes;
    }

    @Override
    public void onFinish() {
        PhoneLoginFragment.resetCodeButton(fragment, idleTextRes);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds through integer division, so 59,600 ms left shows "59".
        PhoneLoginFragment.getCodeView(fragment).setText(millisUntilFinished / 1000 + "");
    }
}
