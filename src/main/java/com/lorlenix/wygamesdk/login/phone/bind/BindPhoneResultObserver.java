/*
 * Handles the bind request's response outside the presenter, using the same steps as the anonymous
 * observer in BindPhonePresenter.bindPhone. onNext passes the body to handleBindResponse, which
 * reads it with GzipUtils, maps the JSON to ResultBindPhoneBody and reports according to the
 * status. onError shows the bind-failed text, and the other callbacks do nothing.
 */
package com.lorlenix.wygamesdk.login.phone.bind;

import com.lorlenix.wygamesdk.bean.result.ResultBindPhone.ResultBindPhoneBody;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * Observer for the bind response. Every outcome is reported through holder.view.
 */
class BindPhoneResultObserver implements Observer<ResponseBody> {
    /**
     * Each report reads holder.view at that moment instead of keeping its own view reference.
     */
    final BindPhoneViewHolder holder;

    BindPhoneResultObserver(BindPhoneViewHolder holder) {
        this.holder = holder;
    }

    public void handleBindResponse(ResponseBody responseBody) {
        try {
            ResultBindPhoneBody resultBindPhoneBody = JsonUtils.jsonToObject(GzipUtils.getReqData(responseBody), ResultBindPhoneBody.class);
            if (resultBindPhoneBody != null) {
                // Only "ok" counts as success, and any other status shows the server's errmsg. A
                // null status throws into the catch below.
                if (!resultBindPhoneBody.getStatus().equals("ok")) {
                    L.e(resultBindPhoneBody.getErrmsg());
                    holder.view.showMsg(resultBindPhoneBody.getErrmsg());
                } else {
                    holder.view.showMsg(Utils.getString(Utils.getIdentifier("bind_phone_succcess", "string")));
                    holder.view.bindSuccess();
                }
            } else {
                holder.view.showMsg(Utils.getString(Utils.getIdentifier("bind_phone_faild", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Read and parse failures show the verification-code error text, not the bind-failed
            // text used for a null bean.
            holder.view.showMsg(Utils.getString(Utils.getIdentifier("verification_code_error", "string")));
        }

    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        handleBindResponse(responseBody);
    }

    @Override
    public void onError(Throwable e) {
        holder.view.showMsg(Utils.getString(Utils.getIdentifier("bind_phone_faild", "string")));
    }

    @Override
    public void onComplete() {

    }
}
