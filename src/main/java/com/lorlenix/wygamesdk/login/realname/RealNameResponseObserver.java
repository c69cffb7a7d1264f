/*
 * Receives the real-name server reply as an RxJava observer. onNext hands the raw body to
 * handleBody, which unpacks it with GzipUtils, parses the JSON into ResultRealNameBody and reports
 * back through the fragment given at construction. A status of "ok" shows a success message and
 * leaves through finishActivity. Any other status shows the server's errmsg. A null parse result
 * shows the network-error message, and an exception thrown during handling also ends in that
 * message by way of onError.
 */
package com.lorlenix.wygamesdk.login.realname;

import android.util.Log;

import com.lorlenix.wygamesdk.bean.result.ResultRealName.ResultRealNameBody;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * Handles the real-name response.
 */
class RealNameResponseObserver implements Observer<ResponseBody> {

    /**
     * Kept for the whole request, so messages and navigation always target the fragment that sent
     * the request.
     */
    final RealNameFragment fragment;

    RealNameResponseObserver(RealNameFragment fragment) {
        this.fragment = fragment;
    }

    public void handleBody(ResponseBody body) {
        try {
            String result = GzipUtils.getReqData(body);
            ResultRealNameBody resultRealNameBody = JsonUtils.jsonToObject(result, ResultRealNameBody.class);
            if (null != resultRealNameBody) {
                // A null status throws here; the catch below turns that into the network-error
                // message.
                if (resultRealNameBody.getStatus().equals("ok")) {
                    fragment.showMsg(Utils.getString(Utils.getIdentifier("wy_real_name_success", "string")));
                    fragment.finishActivity();
                    // Passing 0 for both animations suppresses the activity transition after
                    // leaving.
                    fragment.getActivity().overridePendingTransition(0, 0);
                } else {
                    L.e(resultRealNameBody.getErrmsg());
                    fragment.showMsg(resultRealNameBody.getErrmsg());
                }
            } else {
                fragment.showMsg(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Routes parsing and handling failures to the same message as transport errors.
            onError(e);
        }
    }

    /**
     * The Disposable is not stored, so this observer never cancels the request.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody body) {
        handleBody(body);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("DDDD", "实名认证错误，请检查");
        fragment.showMsg(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
    }

    @Override
    public void onComplete() {

    }
}
