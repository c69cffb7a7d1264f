package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.utils.JsonParser;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.r;

import okhttp3.ResponseBody;

class LoginObserver implements r<ResponseBody> {
    final LoginPresenter2 presenter;
    final AccountInfo info;

    LoginObserver(LoginPresenter2 presenter, AccountInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.b b) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleResponse(responseBody);
    }

    public void handleResponse(ResponseBody responseBody) {
        try {
            String responseBodyStr = ResponseBodyUtils.readString(responseBody);
            ResultLoginBody resultLoginBody = 
                    JsonParser.fromJson(responseBodyStr, ResultLoginBody.class);
            
            if (resultLoginBody != null) {
                if (resultLoginBody.getStatus().equals("ok")) {
                    if (null != resultLoginBody.getUser()) {
                        info.setUid(resultLoginBody.getUser().getId());
                        info.setToken(resultLoginBody.getUser().getToken());
                        info.setPhone("");
                        presenter.handleLoginResult(info, resultLoginBody);
                    } else {
                        presenter.view.showMsg(ResourceUtils.getString(
                                ResourceUtils.getIdentifier("login_fail_please_check_network", "string")));
                        presenter.view.dismissDialog();
                        presenter.view.showSwitchLoggedinAccountFragment(info);
                    }
                } else {
                    presenter.view.showMsg(resultLoginBody.getErrmsg());
                    presenter.view.dismissDialog();
                    presenter.view.showSwitchLoggedinAccountFragment(info);
                    LogUtils.log(resultLoginBody.getErrmsg());
                }
            } else {
                presenter.view.showMsg(ResourceUtils.getString(
                        ResourceUtils.getIdentifier("login_fail_please_check_network", "string")));
                presenter.view.dismissDialog();
                presenter.view.showSwitchLoggedinAccountFragment(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showMsg(ResourceUtils.getString(
                ResourceUtils.getIdentifier("login_fail_please_check_network", "string")));
        presenter.view.dismissDialog();
        presenter.view.showSwitchLoggedinAccountFragment(info);
    }

    @Override
    public void onComplete() {

    }
}
