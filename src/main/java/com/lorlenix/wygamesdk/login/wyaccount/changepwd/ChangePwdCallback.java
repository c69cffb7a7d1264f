/*
 * Handles the server reply to a change-password request made by ChangePwdPresenterImpl. The
 * response body is unpacked by GzipUtils and mapped from JSON onto a result object. On status "ok"
 * it closes the login view, removes the float ball, tells the switch-account listener of the
 * logout, replaces the stored password and posts a delayed task. Any other status shows the
 * server's error message through the presenter's view.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import android.os.Handler;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.result.ResultChangePwd.ResultChangePwdBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.account.AccountDao;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

class ChangePwdCallback implements Observer<ResponseBody> {
    final ChangePwdPresenterImpl presenter;
    /**
     * Value written to the account database on success; ChangePwdPresenterImpl passes the encoded
     * new password here, not the typed text.
     */
    final String newPwd;

    ChangePwdCallback(ChangePwdPresenterImpl presenter, String newPwd) {
        this.presenter = presenter;
        this.newPwd = newPwd;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    public void handleResult(ResponseBody body) {
        try {
            ResultChangePwdBody resultChangePwdBody = JsonUtils.jsonToObject(GzipUtils.getReqData(body), ResultChangePwdBody.class);
            if (resultChangePwdBody != null) {
                // A null status makes equals throw a NullPointerException, which the catch below
                // turns into the generic failure message.
                if (resultChangePwdBody.getStatus().equals("ok")) {
                    presenter.view.finishActivity();
                    FloatingMagnetView.removeFloatBallSidebar();
                    WyGameHandler.removeFloatBall();
                    if (WyGame.sSwitchAccountListener != null) {
                        WyGame.sSwitchAccountListener.onLogout();
                    }
                    AccountDao.updatePwd(AppConfig.sCurrentUid, this.newPwd);// 同步更新账户数据库密码
                    // Handler() binds to the current thread's Looper, so this callback must run on
                    // a thread that has one; the task runs one second later.
                    new Handler().postDelayed(new SwitchAccountTask(this), 1000L);
                } else {
                    L.e(resultChangePwdBody.getErrmsg());
                    presenter.view.showMsg(resultChangePwdBody.getErrmsg());
                }
            } else {
                presenter.view.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_fail", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("Exception:" + e);
            onError(e);
        }
    }

    @Override
    public void onNext(ResponseBody body) {
        handleResult(body);
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_fail", "string")));
    }

    @Override
    public void onComplete() {

    }
}
