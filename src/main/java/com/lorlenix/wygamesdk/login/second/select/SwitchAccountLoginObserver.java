/*
 * Receives the server reply to a switch-account login. It decodes the gzip body, parses it into
 * ResultLoginBody and, on success, completes the AccountInfo in place and passes it to
 * presenter.onLoginSuccess. Every failure shows a message through the presenter's view and
 * dismisses the dialog.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

class SwitchAccountLoginObserver implements Observer<ResponseBody> {

    final SwitchAccountPresenter presenter;
    final AccountInfo accountInfo;

    SwitchAccountLoginObserver(SwitchAccountPresenter presenter, AccountInfo accountInfo) {

        this.presenter = presenter;
        this.accountInfo = accountInfo;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull ResponseBody resultContent) {
        handleLoginResponse(resultContent);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // A network error and any failure to decode or parse the reply end here with the same
        // message.
        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
        presenter.view.dismissDialog();
    }

    @Override
    public void onComplete() {

    }

    /**
     * If the reply parses to null, or has status "ok" but no user, the generic network-failure
     * text is shown. Any other status shows the server's errmsg and also logs it.
     */
    public void handleLoginResponse(ResponseBody resultContent) {
        try {
            String data = GzipUtils.getReqData(resultContent);
            ResultLoginBody resultLoginBody = JsonUtils.jsonToObject(data, ResultLoginBody.class);
            if (resultLoginBody != null) {
                if (resultLoginBody.getStatus().equals("ok")) {
                    if (resultLoginBody.getUser() != null) {
                        //初始化登录信息
                        accountInfo.setUid(resultLoginBody.getUser().getId());
                        accountInfo.setToken(resultLoginBody.getUser().getToken());
                        accountInfo.setPhone("");
                        presenter.onLoginSuccess(accountInfo, resultLoginBody);
                    } else {
                        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                        presenter.view.dismissDialog();
                    }
                } else {
                    presenter.view.showMsg(resultLoginBody.getErrmsg());
                    presenter.view.dismissDialog();
                    L.e(resultLoginBody.getErrmsg());
                }
            } else {
                presenter.view.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                presenter.view.dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a reply whose status is null, is routed to onError, so the
            // user sees the network-failure message.
            onError(e);
        }
    }
}
