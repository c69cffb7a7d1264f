/*
 * Builds request parameters for the phone flow and passes them, with the caller's observer, to
 * RetrofitUtils. Results therefore arrive through that observer rather than as a return value. The
 * class also saves a logged-in account through AccountDao.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.account.AccountDao;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class PhoneLoginModelImpl implements PhoneLoginModelContract {

    @Override
    public void getVerificationCode(String phone, Observer<ResponseBody> observer) {
        // The request's purpose string comes from the verification_code_login resource and is
        // paired with the phone number.
        RetrofitUtils.getInstance().getVerificationCode(ParamsUtils.getInstance().generateVerificationCodeParams(phone, Utils.getString(Utils.getIdentifier("verification_code_login", "string"))), observer);
    }

    @Override
    public void login(String phone, String smsCode, Observer<ResponseBody> observer) {
        // Only the login type (the login_type_phone_verification_code resource), phone and code
        // are filled in; the other four parameters are empty strings. The same type string is
        // passed again as the second argument to RetrofitUtils.login.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams("", "", "", Utils.getString(Utils.getIdentifier("login_type_phone_verification_code", "string")), "", phone, smsCode), Utils.getString(Utils.getIdentifier("login_type_phone_verification_code", "string")), observer);
    }

    @Override
    public void insertAccountToDb(@NonNull String uid, @NonNull String account, @NonNull String pwd, @NonNull String token, @NonNull String type, @NonNull String mobile) {
        AccountDao.saveAccount(uid, account, pwd, token, type, mobile);
    }

}
