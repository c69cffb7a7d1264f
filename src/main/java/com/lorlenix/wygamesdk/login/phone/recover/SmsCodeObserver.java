package com.lorlenix.wygamesdk.login.phone.recover;

import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
import com.lorlenix.wygamesdk.utils.JsonParser;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

class SmsCodeObserver implements Observer {

    final RecoverPwdPresenterImpl presenter;

    SmsCodeObserver(RecoverPwdPresenterImpl presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        this.handleSmsCodeResponse((ResponseBody) o);
    }

    public void handleSmsCodeResponse(ResponseBody body) {
        try {
            String resBody = ResponseBodyUtils.getData(body);
            ResultSmsCodeBody responseBodyBean = JsonParser.fromJson(resBody, ResultSmsCodeBody.class);
            if (responseBodyBean != null) {
                if (responseBodyBean.getStatus().equals("ok")) {
                    presenter.view.showCountDown();
                    this.presenter.view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_sent", "string")));
                } else {
                    LogUtils.e(responseBodyBean.getErrmsg());
                    this.presenter.view.showMsg(responseBodyBean.getErrmsg());
                }
            } else {
                presenter.view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_send_error", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.presenter.view.showMsg(ResourceUtils.getString(ResourceUtils.getIdentifier("verification_code_send_error", "string")));
        }

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
