/*
 * Phone-login model. Each request builds its parameters with ParamsUtils and hands them, with the
 * caller's Observer, to the shared RetrofitUtils instance. Nothing is returned, so results reach
 * the presenter only through that Observer. Saving an account forwards its fields to
 * AccountDbUtils.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.bean.result.ResultCheckUserPhoneBody;
import com.lorlenix.wygamesdk.bean.result.ResultContent;
import com.lorlenix.wygamesdk.db.AccountDbUtils;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * explain： 数据处理类
 * */

public class PhoneLoginModel implements PhoneLogin.Model {
    @Override
    public void getVerificationCode(String phoneNum, Observer<ResponseBody> getVerificationCodeObserver) {
        // The parameters combine the phone number with the verification_code_login string
        // resource.
        RetrofitUtils.getInstance().getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phoneNum, Utils.getString(Utils.getIdentifier("verification_code_login", "string"))), getVerificationCodeObserver);
    }

    @Override
    public void login(String phone, String verificationCode, Observer<ResponseBody> loginObserver) {
        // Empty strings fill the four unused leading parameter slots. The
        // login_type_phone_verification_code string is both placed among the parameters and passed
        // to login on its own.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams("", "", "",Utils.getString(Utils.getIdentifier("login_type_phone_verification_code", "string")), "", phone, verificationCode), Utils.getString(Utils.getIdentifier("login_type_phone_verification_code", "string")),loginObserver);
    }

    /**
     *调用dao方法插入数据
     * 将账号插入到数据库
     **/
    @Override
    public void insertAccountToDb(@NonNull String uid, @NonNull String account, @NonNull String pwd,@NonNull String token,@NonNull String loginType,@NonNull String phone) {
        // All six values are forwarded unchanged to AccountDbUtils.insertOrUpdateAccount.
        AccountDbUtils.insertOrUpdateAccount(uid,account,pwd,token,loginType,phone);
    }

    @Override
    public void checkUserPhone(String mobile, Observer<ResultContent<ResultCheckUserPhoneBody>> resultContentObserver) {
        // Only the mobile number goes into the check parameters; the typed ResultContent body is
        // delivered to the observer.
        RetrofitUtils.getInstance().checkUserPhone(ParamsUtils.getInstance().generateCheckUserPhoneParams(mobile),resultContentObserver);
    }
}
