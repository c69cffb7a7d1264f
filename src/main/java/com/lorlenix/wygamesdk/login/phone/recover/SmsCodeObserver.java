/*
 * Handles the response to a verification-code request from RecoverPwdPresenterImpl and reports it
 * through the presenter's view. The body is unzipped and parsed into ResultSmsCodeBody; status
 * "ok" starts the view's countdown and shows the sent message, while other statuses show the
 * server's errmsg.
 */
package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

class SmsCodeObserver implements Observer<ResponseBody> {

    final RecoverPwdPresenterImpl presenter;

    SmsCodeObserver(RecoverPwdPresenterImpl presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody body) {
        this.handleSmsCodeResponse(body);
    }

    public void handleSmsCodeResponse(ResponseBody body) {
        try {
            // Any exception from decompression, parsing or a null status lands in the catch and
            // shows the generic send-error message, matching onError.
            String resBody = GzipUtils.getReqData(body);
            ResultSmsCodeBody responseBodyBean = JsonUtils.jsonToObject(resBody, ResultSmsCodeBody.class);
            if (responseBodyBean != null) {
                if (responseBodyBean.getStatus().equals("ok")) {
                    // The countdown is triggered only on status "ok", never on errors, so after a
                    // failed request the user sees only a message.
                    presenter.view.showCountDown();
                    this.presenter.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_sent", "string")));
                } else {
                    L.e(responseBodyBean.getErrmsg());
                    // The server's error text is shown unchanged, in whatever wording the server
                    // returns.
                    this.presenter.view.showMsg(responseBodyBean.getErrmsg());
                }
            } else {
                presenter.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.presenter.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
        }

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
    }

    @Override
    public void onComplete() {

    }
}
