/*
 * Handles the reset-password response for RecoverPwdPresenterImpl: the body is unzipped and parsed
 * into ResultResetPwdBody, and the outcome is shown through the presenter's view. On success it
 * hands the account name from the response, together with the plain new password captured at
 * construction, to the presenter's completion view. Any exception during decoding is routed to
 * onError, so every failure path ends in a message.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.bean.result.ResultResetPwd.ResultResetPwdBody;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

class RecoverPwdObserver implements Observer<ResponseBody> {

    final RecoverPwdPresenterImpl presenter;

    /**
     * Plain-text password as typed, kept only to show on the completion view; the server receives
     * the MD5 form.
     */
    final String newPwd;

    RecoverPwdObserver(RecoverPwdPresenterImpl presenter, String newPwd) {
        this.presenter = presenter;
        this.newPwd = newPwd;
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody body) {
        this.handleRecoverPwdResponse(body);
    }

    public void handleRecoverPwdResponse(ResponseBody body) {
        try {
            String resBody = GzipUtils.getReqData(body);
            ResultResetPwdBody responseBodyBean = JsonUtils.jsonToObject(resBody, ResultResetPwdBody.class);
            if (responseBodyBean != null) {
                // A null status throws here and is caught below, ending in the generic failure
                // message.
                if (responseBodyBean.getStatus().equals("ok")) {
                    if (responseBodyBean.getUser() != null && responseBodyBean.getUser().getName() != null) {
                        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_successs", "string")));
                        String accountName = responseBodyBean.getUser().getName();
                        presenter.showCompleteView(accountName, newPwd);
                    } else {
                        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_fail", "string")));
                    }
                } else {
                    // Server-side rejection: its own error text is logged and shown as-is.
                    L.e(responseBodyBean.getErrmsg());
                    presenter.view.showMsg(responseBodyBean.getErrmsg());
                }
            } else {
                presenter.view.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_fail", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("recover_pwd_fail", "string")));
    }

    @Override
    public void onComplete() {

    }

}
