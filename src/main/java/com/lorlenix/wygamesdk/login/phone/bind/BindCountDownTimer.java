/*
 * Runs the bind screen's code-button countdown from outside BindPhoneFragment. It reaches the
 * fragment's button and restore step only through the fragment's static helpers.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import android.os.CountDownTimer;

class BindCountDownTimer extends CountDownTimer {
    final int btnSourceWidth;
    final BindPhoneFragment fragment;

    BindCountDownTimer(BindPhoneFragment fragment, long millisInFuture, long countDownInterval, int btnSourceWidth) {
        super(millisInFuture, countDownInterval);
        this.btnSourceWidth = btnSourceWidth;
        this.fragment = fragment;
    }

    public void onFinish() {
        BindPhoneFragment.restoreDefaultStatus(fragment, btnSourceWidth);
    }

    public void onTick(long millisUntilFinished) {
        // The button shows whole seconds left, rounded down: 42,700 ms gives "42".
        BindPhoneFragment.getVerificationCodeBtn(fragment).setText(String.valueOf(millisUntilFinished / 1000L));
    }
}
