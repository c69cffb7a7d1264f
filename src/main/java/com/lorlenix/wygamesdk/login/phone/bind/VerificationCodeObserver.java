/*
 * Handles the SMS code response for a BindPhoneViewHolder's view. onNext passes the body to
 * handleVerificationCodeResponse, which reads it through GzipUtils, maps the JSON to
 * ResultSmsCodeBody and picks a message. onError shows the send-error text. onSubscribe and
 * onComplete do nothing, so the Disposable is never kept.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * Observer for the SMS code response. It handles the response the same way
 * BindPhonePresenter.getVerificationCode does and reports through holder.view.
 */
class VerificationCodeObserver implements Observer<ResponseBody> {
    final BindPhoneViewHolder holder;

    VerificationCodeObserver(BindPhoneViewHolder holder) {
        this.holder = holder;
    }

    public void handleVerificationCodeResponse(ResponseBody responseBody) {
        try {
            ResultSmsCodeBody resultSmsCodeBody = JsonUtils.jsonToObject(GzipUtils.getReqData(responseBody), ResultSmsCodeBody.class);
            if (resultSmsCodeBody != null) {
                // Any status other than "ok" shows the server's errmsg, and a null status throws
                // into the catch.
                if (!resultSmsCodeBody.getStatus().equals("ok")) {
                    L.e(resultSmsCodeBody.getErrmsg());
                    holder.view.showMsg(resultSmsCodeBody.getErrmsg());
                } else {
                    // The countdown starts only on success, and before the "code sent" message.
                    holder.view.showCountDown();
                    holder.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_sent", "string")));
                }
            } else {
                holder.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure, a null bean and onError all end in the same send-error text.
            holder.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
        }

    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleVerificationCodeResponse(responseBody);
    }

    @Override
    public void onError(Throwable e) {
        holder.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
    }

    @Override
    public void onComplete() {

    }
}
