package com.lorlenix.wygamesdk.login.phone;

import android.os.CountDownTimer;

/**
 * Counts down on the fragment's code button and puts back its width and text when done.
 */
class VerifyCodeTimer extends CountDownTimer {
    final PhoneLoginFragment fragment;

    final int btnSourceWidth;

    VerifyCodeTimer(PhoneLoginFragment fragment, long millisInFuture, long countDownInterval, int btnSourceWidth) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.btnSourceWidth = btnSourceWidth;
    }

    @Override
    public void onFinish() {
        PhoneLoginFragment.resetCodeButton(fragment, btnSourceWidth);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds through integer division, so 59,600 ms left shows "59".
        PhoneLoginFragment.getCodeView(fragment).setText(millisUntilFinished / 1000 + "");
    }
}
