/*
 * Builds request parameters from the old and new password values with ParamsUtils and sends them
 * through RetrofitUtils; the observer receives the raw response body.
 */
package com.lorlenix.wygamesdk.login.wyaccount.changepwd;

import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class ChangePwdModel implements ChangePwd.Model {

    @Override
    public void changePwd(String oldPwd, String newPwd, Observer<ResponseBody> resultContentObserver) {
        RetrofitUtils.getInstance().changePwd(ParamsUtils.getInstance().generateChangePwdParams(oldPwd, newPwd), resultContentObserver);
    }
}
