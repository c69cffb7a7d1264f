/*
 * Runs the password change for ChangePwd.View using a ChangePwd.Model. changePwd reads both fields
 * and checks their length against the pwd_min_length resource. It encodes both with
 * EncryptUtils.encryptMD5ToString and sends them, and an inline observer decodes the reply. On
 * status "ok" it closes the form, removes the float ball and tells the listener of the logout. It
 * then stores the new encoded value for AppConfig.sCurrentUid and calls WyGame.switchAccount one
 * second later.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import android.os.Handler;

import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.result.ResultChangePwd.ResultChangePwdBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.db.AccountDbUtils;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class ChangePwdPresenter implements ChangePwd.Presenter {

    private ChangePwd.Model mModel;
    private ChangePwd.View mView;

    public ChangePwdPresenter(ChangePwd.View view, ChangePwd.Model model) {
        mView = view;
        mModel = model;
        // Registers itself with the view in the constructor, so the view can call changePwd as
        // soon as this presenter exists.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void changePwd() {
        final String oldPwd = mView.getOldPwd();
        final String newPwd = mView.getNewPwd();
        // The limit is strict: with a minimum of 6, a 5-character password is rejected and a
        // 6-character one is sent. Either field being too short blocks the request.
        if (newPwd.length() < Utils.getInt(Utils.getIdentifier("pwd_min_length", "integer"))
                || oldPwd.length() < Utils.getInt(Utils.getIdentifier("pwd_min_length", "integer"))) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("pwd_length", "string")));
        } else {
            // The model receives the encoded values, not the typed text, and the encoded new
            // password is the value stored locally on success.
            final String wyOldPwd = EncryptUtils.encryptMD5ToString(oldPwd);
            final String wyNewPwd = EncryptUtils.encryptMD5ToString(newPwd);
            mModel.changePwd(wyOldPwd, wyNewPwd, new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull ResponseBody resultContent) {
                    try {
                        // The unpacked text is mapped onto ResultChangePwdBody; a null result gets
                        // the generic recover_pwd_fail message.
                        String data = GzipUtils.getReqData(resultContent);
                        ResultChangePwdBody resultChangePwdBody = JsonUtils.jsonToObject(data, ResultChangePwdBody.class);
                        if (resultChangePwdBody != null) {
                            // If getStatus returns null, this line throws and control goes to the
                            // catch, which shows the same failure text as onError.
                            if (resultChangePwdBody.getStatus().equals("ok")) {
                                mView.finishActivity();
                                FloatingMagnetView.removeFloatBallSidebar();
                                WyGameHandler.removeFloatBall();
                                if (WyGame.sSwitchAccountListener != null) {
                                    WyGame.sSwitchAccountListener.onLogout();
                                }
                                AccountDbUtils.updateAccountPwd(AppConfig.sCurrentUid, wyNewPwd);// 同步更新账户数据库密码
                                // The Handler binds to the calling thread's Looper, so onNext must
                                // be delivered on a thread that has one, such as the main thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        WyGame.switchAccount();
                                    }
                                },1000);
                            } else {
                                L.e(resultChangePwdBody.getErrmsg());
                                mView.showMsg(resultChangePwdBody.getErrmsg());
                            }
                        } else {
                            mView.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_fail", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.e("Exception:" + e);
                        // Failures in parsing or in the UI calls within onNext reuse onError, so
                        // every failure path ends with the recover_pwd_fail message.
                        onError(e);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    mView.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_fail", "string")));
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
