/*
 * Turns the reply to a send-code request into feedback on the presenter's view. onNext passes the
 * body to handleSmsCodeResponse, which decodes it with GzipUtils.getReqData and parses a
 * ResultSmsCodeBody. Only an "ok" status starts the countdown and confirms the send; every other
 * outcome shows a message and leaves the countdown off.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * Handles the SMS-code response for PhoneLoginPresenterImpl; a network error shows the send-error
 * message.
 */
class SmsCodeResponseObserver implements Observer<ResponseBody> {

    /**
     * Only the presenter's view field is used; no presenter method is called.
     */
    final PhoneLoginPresenterImpl presenter;

    SmsCodeResponseObserver(PhoneLoginPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void handleSmsCodeResponse(ResponseBody resultContent) {
        try {
            String reqData = GzipUtils.getReqData(resultContent);
            ResultSmsCodeBody result = JsonUtils.jsonToObject(reqData, ResultSmsCodeBody.class);
            if (result != null) {
                // A reply with a null status throws here and is caught below, which shows the
                // send-error text.
                if (result.getStatus().equals("ok")) {
                    // The countdown is started before the confirmation message is shown.
                    presenter.view.showCountDown();
                    presenter.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_sent", "string")));
                } else {
                    L.e(result.getErrmsg());
                    // A refusal from the server displays its errmsg as is.
                    presenter.view.showMsg(result.getErrmsg());
                }
            } else {
                // A body that parses to null is reported with the same send-error text as an
                // exception or onError.
                presenter.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
        }

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody resultContent) {
        handleSmsCodeResponse(resultContent);
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
    }

    @Override
    public void onComplete() {

    }
}
