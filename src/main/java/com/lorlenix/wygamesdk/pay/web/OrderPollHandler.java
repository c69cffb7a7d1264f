/*
 * A Handler that runs one order-status check for each message whose what is 1. It counts these
 * checks in the fragment's static timerCount and stops the fragment's polling on the sixth.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.os.Handler;
import android.os.Message;

class OrderPollHandler extends Handler {
    final CheckPayStatusFragment fragment;
    final String orderId;

    /**
     * The implicit super() binds to the looper of the constructing thread, so this must be built
     * on a thread that has one, such as the main thread.
     */
    OrderPollHandler(CheckPayStatusFragment fragment, String orderId) {
        this.fragment = fragment;
        this.orderId = orderId;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.checkOrderState(orderId);
            CheckPayStatusFragment.timerCount++;
            if (CheckPayStatusFragment.timerCount == 6) {
                fragment.stopTimer();
                CheckPayStatusFragment.timerCount = 0;
            }
        }

        super.handleMessage(msg);
    }
}
