/*
 * A CountDownTimer that writes the remaining whole seconds into the fragment's countdown text on
 * each interval.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.os.CountDownTimer;

class CountdownTextTimer extends CountDownTimer {
    final CheckPayStatusFragment fragment;

    CountdownTextTimer(CheckPayStatusFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Reads mCountDownTv directly, so that field must stay package-visible.
        fragment.mCountDownTv.setText(millisUntilFinished / 1000 + "");
    }

    @Override
    public void onFinish() {

    }
}
