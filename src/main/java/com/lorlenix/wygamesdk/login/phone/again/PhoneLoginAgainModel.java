/*
 * Forwards login to the shared Retrofit helper and saves accounts through the account database
 * helper.
 */
package com.lorlenix.wygamesdk.login.phone.again;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.bean.result.ResultContent;
import com.lorlenix.wygamesdk.db.AccountDbUtils;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 手机号登录 Model
 */
public class PhoneLoginAgainModel implements PhoneLoginAgain.Model {
    @Override
    public void getVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {

    }

    @Override
    public void login(String mobile, String smsCode, String loginType, Observer<ResponseBody> observer) {
        // Only loginType, mobile and smsCode are filled in. smsCode carries whatever the presenter
        // passes: the MD5 string in password mode, or the typed code otherwise. loginType is both
        // placed in the parameters and passed separately.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams("", "", "", loginType, "", mobile, smsCode), loginType, observer);
    }

    @Override
    public void insertAccountToDb(@NonNull String uid, @NonNull String account, @NonNull String plainPwd, @NonNull String token, @NonNull String loginStyle, @NonNull String phone) {
        AccountDbUtils.insertOrUpdateAccount(uid, account, plainPwd, token, loginStyle, phone);
    }
}
