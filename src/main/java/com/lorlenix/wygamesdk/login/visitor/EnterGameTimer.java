/*
 * Counts down with Android's CountDownTimer, rewriting the fragment's countdown label on every
 * tick, and hands the stored account and login result to the fragment's loginSuccess once the time
 * runs out.
 */
package com.lorlenix.wygamesdk.login.visitor;

import android.os.CountDownTimer;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.utils.Utils;

/**
 * 进入游戏倒计时
 */
class EnterGameTimer extends CountDownTimer {
    /**
     * The fragment receives both the label updates and the final loginSuccess call.
     */
    final VisitorRegisterFragment fragment;
    final AccountInfo accountInfo;
    final ResultLoginBody loginBody;

    EnterGameTimer(VisitorRegisterFragment fragment, long millisInFuture, long countDownInterval, AccountInfo accountInfo, ResultLoginBody loginBody) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.accountInfo = accountInfo;
        this.loginBody = loginBody;
    }

    @Override
    public void onFinish() {
        fragment.loginSuccess(accountInfo, loginBody);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds come from integer division, so 2999 ms left shows as 2. That number fills
        // the "entering_game" string through a static accessor on the fragment.
        VisitorRegisterFragment.getCountdownText(fragment).setText(Utils.getString(Utils.getIdentifier("entering_game", "string"), millisUntilFinished / 1000 + ""));
    }
}
