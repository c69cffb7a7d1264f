/*
 * Turns the server's reply to a phone-code login request into presenter calls or view messages.
 * The model passes this observer to RetrofitUtils, and onNext hands the body to
 * handleLoginResponse. That method decodes the body with GzipUtils.getReqData and parses a
 * ResultLoginBody. On status "ok" with a user, it lets the presenter pick the next screen and then
 * save the session. Every other outcome shows one message through the presenter's view field.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * Handles the phone-login response for PhoneLoginPresenterImpl; a network error shows the same
 * failure message as a bad reply.
 */
class LoginResponseObserver implements Observer<ResponseBody> {

    /**
     * Presenter whose view shows the messages and whose handleLoginResult and onLoginSuccess run
     * after a good reply.
     */
    final PhoneLoginPresenterImpl presenter;
    /**
     * Number from the login form, captured when login() ran; onLoginSuccess saves it as the
     * account's mobile value.
     */
    final String phone;

    LoginResponseObserver(PhoneLoginPresenterImpl presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
    }

    public void handleLoginResponse(ResponseBody resultContent) {
        try {
            String reqData = GzipUtils.getReqData(resultContent);
            ResultLoginBody result = JsonUtils.jsonToObject(reqData, ResultLoginBody.class);
            if (result != null) {
                // getStatus() has no null check, so a reply without a status throws and lands in
                // the catch below, which shows the network-failure text.
                if (result.getStatus().equals("ok")) {
                    // An "ok" reply with no user object is still treated as a failed login.
                    if (result.getUser() != null) {
                        //登录成功
                        AccountInfo accountInfo = new AccountInfo(result.getUser().getId(),
                                result.getUser().getName(), result.getUser().getPassword(), result.getUser().getToken(),
                                Utils.getString(Utils.getIdentifier("login_type_phone_verification_code", "string")), "", System.currentTimeMillis());
                        // handleLoginResult runs first, so the follow-up screen is chosen (or the
                        // activity finished) before onLoginSuccess stores the token, writes the
                        // account and notifies the game. An exception in either call goes to the
                        // catch below.
                        presenter.handleLoginResult(accountInfo, result);
                        presenter.onLoginSuccess(result.getUser().getId(), result.getUser().getName(), result.getUser().getPassword(), result.getUser().getToken(), phone);
                    } else {
                        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                    }
                } else {
                    L.e(result.getErrmsg());
                    // A refusal from the server shows the server's own errmsg as is, not a local
                    // string.
                    presenter.view.showMsg(result.getErrmsg());
                }
            } else {
                presenter.view.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody resultContent) {
        handleLoginResponse(resultContent);
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
    }

    @Override
    public void onComplete() {

    }
}
