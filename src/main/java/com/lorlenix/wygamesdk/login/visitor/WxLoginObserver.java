/*
 * Handles the reply to a WeChat login request. It unpacks the gzipped body, parses it into a
 * ResultLoginBody, and on "ok" with a user builds a fresh AccountInfo for
 * VisitorPresenterImpl.wxLoginSuccess. Any other status, a missing user, a parse or unzip failure,
 * or a stream error shows a message and finishes the activity.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

class WxLoginObserver implements Observer<ResponseBody> {
    final VisitorPresenterImpl presenter;

    WxLoginObserver(VisitorPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void handleResponse(ResponseBody resultContent) {
        try {
            String responseData = GzipUtils.getReqData(resultContent);
            // 把返回数据转换成ResultLoginBody对象
            ResultLoginBody resultLoginBody = JsonUtils.jsonToObject(responseData, ResultLoginBody.class);
            if (resultLoginBody != null) {
                // Only "ok" counts as success. A null status throws here and is handled by the
                // catch below.
                if (resultLoginBody.getStatus().equals("ok")) {
                    if (resultLoginBody.getUser()!= null) {
                        // The account takes the server's id, name, password and token. It is
                        // tagged with the wy_login_type_wx type, an empty phone and the current
                        // time in milliseconds.
                        AccountInfo accountInfo = new AccountInfo(resultLoginBody.getUser().getId(),
                                resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(),
                                resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")),
                                "", System.currentTimeMillis());
                        presenter.wxLoginSuccess(accountInfo, resultLoginBody);
                    } else {
                        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                        presenter.view.finishActivity();
                    }
                } else {
                    // A rejected code or other non-ok status shows the server's errmsg, logs it
                    // and closes the activity.
                    presenter.view.showMsg(resultLoginBody.getErrmsg());
                    L.e(resultLoginBody.getErrmsg());
                    presenter.view.finishActivity();
                }
            } else {
                presenter.view.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                presenter.view.finishActivity();
            }
        } catch (Exception e) {
            // Exceptions from unzipping, parsing or wxLoginSuccess itself all end here with the
            // generic message.
            e.printStackTrace();
            presenter.view.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
            presenter.view.finishActivity();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // Transport errors close the activity with the same "login_fail" message as a bad reply.
        presenter.view.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
        presenter.view.finishActivity();
    }

    @Override
    public void onNext(ResponseBody body) {
        handleResponse(body);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}
