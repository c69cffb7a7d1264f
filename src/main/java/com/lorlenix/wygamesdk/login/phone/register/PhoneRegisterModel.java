/*
 * Performs the requests and storage behind the phone login screen. login sends the phone number
 * and code to the login endpoint, using a verification-code login type taken from a string
 * resource. insertAccountToDb passes an account record on to AccountDbUtils.
 */
package com.lorlenix.wygamesdk.login.phone.register;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.bean.result.ResultContent;
import com.lorlenix.wygamesdk.db.AccountDbUtils;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class PhoneRegisterModel implements PhoneRegister.Model {

    @Override
    public void getVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {

    }

    @Override
    public void login(String phoneNum, String verificationCode, Observer<ResponseBody> observer) {
        // The same login-type string goes both into the generated parameters and into the separate
        // type argument. The remaining parameter slots are left as empty strings.
        RetrofitUtils.getInstance()
                .login(
                        ParamsUtils.getInstance().generateLoginParams("", "", "", Utils.getString(Utils.getIdentifier("verification_code_phone_login", "string")), "", phoneNum, verificationCode),
                        Utils.getString(Utils.getIdentifier("verification_code_phone_login", "string")),
                        observer);
    }

    @Override
    public void insertAccountToDb(@NonNull String uid, @NonNull String account, @NonNull String pwd, @NonNull String token, @NonNull String loginType, @NonNull String phone) {
        AccountDbUtils.insertOrUpdateAccount(uid, account, pwd, token, loginType, phone);
    }
}
