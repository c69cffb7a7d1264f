package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import android.os.Handler;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.result.ResultChangePwd.ResultChangePwdBody;
import com.lorlenix.wygamesdk.common.FloatBallHandler;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.account.AccountDao;
import com.lorlenix.wygamesdk.settings.SdkConfig;
import com.lorlenix.wygamesdk.utils.JsonParser;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

class ChangePwdCallback implements Observer {
    final ChangePwdPresenterImpl presenter;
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
            ResultChangePwdBody resultChangePwdBody = JsonParser.jsonToObject(ResponseBodyUtils.getReqData(body), ResultChangePwdBody.class);
            if (resultChangePwdBody != null) {
                if (resultChangePwdBody.getStatus().equals("ok")) {
                    presenter.view.finishActivity();
                    FloatingMagnetView.dismissFloatBallSidebar();
                    FloatBallHandler.removeFloatBall();
                    if (WyGame.sSwitchAccountListener != null) {
                        WyGame.sSwitchAccountListener.onLogout();
                    }
                    AccountDao.updatePassword(SdkConfig.currentUid, this.newPwd);// 同步更新账户数据库密码
                    new Handler().postDelayed(new SwitchAccountTask(this), 1000L);
                } else {
                    LogUtils.e(resultChangePwdBody.getErrmsg());
                    presenter.view.showMsg(resultChangePwdBody.getErrmsg());
                }
            } else {
                presenter.view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("recover_pwd_fail", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Exception:" + e);
        }
    }

    @Override
    public void onNext(Object o) {
        handleResult((ResponseBody) o);
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("recover_pwd_fail", "string")));
    }

    @Override
    public void onComplete() {

    }
}
