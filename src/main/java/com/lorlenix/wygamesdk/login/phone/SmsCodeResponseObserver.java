package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;
import com.lorlenix.wygamesdk.utils.JsonParser;
import com.lorlenix.wygamesdk.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * Handles the SMS-code response for PhoneLoginPresenterImpl; all handling happens in onNext.
 */
class SmsCodeResponseObserver implements Observer<ResponseBody> {

    final PhoneLoginPresenterImpl presenter;

    SmsCodeResponseObserver(PhoneLoginPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void handleSmsCodeResponse(ResponseBody resultContent) {
        try {
            String reqData = ResponseBodyUtils.getReqData(resultContent);
            ResultSmsCodeBody result = JsonParser.jsonToObject(reqData, ResultSmsCodeBody.class);
            if (result != null) {
                if (result.getStatus().equals("ok")) {
                    // The countdown starts only on an "ok" status.
                    presenter.view.showCountDown();
                    presenter.view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_sent", "string")));
                } else {
                    LogUtils.e(result.getErrmsg());
                    presenter.view.showMsg(result.getErrmsg());
                }
            } else {
                // A null parse result and any exception while unpacking or parsing both show the
                // same send-error message, while a status other than "ok" shows the server's
                // errmsg.
                presenter.view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_send_error", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            presenter.view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_send_error", "string")));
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

    }

    @Override
    public void onComplete() {

    }
}
