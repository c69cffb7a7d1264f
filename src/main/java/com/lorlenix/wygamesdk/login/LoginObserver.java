/*
 * Consumes the login HTTP response: it decodes the body with GzipUtils, parses it into a
 * ResultLoginBody and branches on the result. A successful reply that carries a user copies the
 * uid and token into the pending AccountInfo and passes it to the presenter's handleLoginResult.
 * Every other outcome, including transport errors and parsing exceptions, shows a message, closes
 * the logging-in dialog and returns the user to the switch-account page for the same account. It
 * reaches the screen through the presenter's view field, so that field must be set before a
 * response arrives.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

class LoginObserver implements Observer<ResponseBody> {
    final DataSourceLoginPresenter presenter;
    final AccountInfo info;

    LoginObserver(DataSourceLoginPresenter presenter, AccountInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleResponse(responseBody);
    }

    /**
     * Any exception from decoding, parsing or the status check, such as one thrown by a null
     * status, falls into the catch and is routed through onError, so a malformed reply ends on the
     * same path as a network failure.
     */
    public void handleResponse(ResponseBody responseBody) {
        try {
            String responseBodyStr = GzipUtils.getReqData(responseBody);
            ResultLoginBody resultLoginBody = 
                    JsonUtils.jsonToObject(responseBodyStr, ResultLoginBody.class);
            
            if (resultLoginBody != null) {
                if (resultLoginBody.getStatus().equals("ok")) {
                    if (null != resultLoginBody.getUser()) {
                        info.setUid(resultLoginBody.getUser().getId());
                        info.setToken(resultLoginBody.getUser().getToken());
                        info.setPhone("");
                        presenter.handleLoginResult(info, resultLoginBody);
                    } else {
                        presenter.view.showMsg(Utils.getString(
                                Utils.getIdentifier("login_fail_please_check_network", "string")));
                        presenter.view.dismissDialog();
                        presenter.view.showSwitchLoggedinAccountFragment(info);
                    }
                } else {
                    // A non-ok status shows the server's errmsg instead of the generic network
                    // message, and also logs it.
                    presenter.view.showMsg(resultLoginBody.getErrmsg());
                    presenter.view.dismissDialog();
                    presenter.view.showSwitchLoggedinAccountFragment(info);
                    L.e(resultLoginBody.getErrmsg());
                }
            } else {
                presenter.view.showMsg(Utils.getString(
                        Utils.getIdentifier("login_fail_please_check_network", "string")));
                presenter.view.dismissDialog();
                presenter.view.showSwitchLoggedinAccountFragment(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showMsg(Utils.getString(
                Utils.getIdentifier("login_fail_please_check_network", "string")));
        presenter.view.dismissDialog();
        presenter.view.showSwitchLoggedinAccountFragment(info);
    }

    @Override
    public void onComplete() {

    }
}
