/*
 * Implements ChangePwdApi: it builds parameters from the two password values with ParamsUtils and
 * sends them through the shared RetrofitUtils instance, which delivers the raw response body to
 * the observer.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class ChangePwdRemoteModel implements ChangePwdApi {

    @Override
    public void changePwd(String oldPwd, String newPwd, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().changePwd(ParamsUtils.getInstance().generateChangePwdParams(oldPwd, newPwd),
                observer);
    }
}
