/*
 * A Runnable whose run calls the static WyGame.switchAccount(), so it can be posted to a handler
 * and run later.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.common.WyGame;

/**
 * 修改密码成功后延时切换账号
 */
class SwitchAccountTask implements Runnable {
    final ChangePwdCallback callback;

    SwitchAccountTask(ChangePwdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        WyGame.switchAccount();
    }
}
