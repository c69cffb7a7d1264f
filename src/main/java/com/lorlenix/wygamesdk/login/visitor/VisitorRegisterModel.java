/*
 * Implements the model by turning each login kind into one RetrofitUtils.login request built from
 * ParamsUtils.generateLoginParams, with the login type resource also passed as its own argument.
 * Account storage is delegated to AccountDbUtils.
 */
package com.lorlenix.wygamesdk.login.visitor;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.db.AccountDbUtils;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * <p>
 * @Describe 游客注册
 */
public class VisitorRegisterModel implements VisitorRegister.Model {

    @Override
    public void login(Observer<ResponseBody> observer) {
        // A visitor login sends an empty uid, account, password and code; only the visitor login
        // type is set.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams("","","",
                Utils.getString(Utils.getIdentifier("login_type_visitor","string")),"","",""),
                Utils.getString(Utils.getIdentifier("login_type_visitor","string")),observer);
    }


    @Override
    public void wxLogin(String wxLoginCode,Observer<ResponseBody> observer) {
        // The WeChat authorization code goes in the fifth parameter slot, which is empty for the
        // other logins.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams("","","",
                Utils.getString(Utils.getIdentifier("wy_login_type_wx","string")),wxLoginCode,"",""),
                Utils.getString(Utils.getIdentifier("wy_login_type_wx","string")),observer);
    }

    @Override
    public void loginAgain(String uid, String account, String pwd, Observer<ResponseBody> observer){
        String loginTypeToken = Utils.getString(Utils.getIdentifier("login_type_check_token", "string"));
        // Logging in again sends the stored uid, account and password with the check-token login
        // type.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(uid,account,pwd,loginTypeToken,"","",""),
                loginTypeToken,observer);
    }

    @Override
    public void insertAccountToDb(@NonNull String uid, @NonNull String account, @NonNull String pwd,
                                 @NonNull String token,@NonNull String loginType,@NonNull String phone) {
        AccountDbUtils.insertOrUpdateAccount(uid,account,pwd,token,loginType,phone);
    }

    @Override
    public void insertAccountTokenToDb(@NonNull String uid, @NonNull String token) {
        // Only the token is passed, keyed by uid.
        AccountDbUtils.updateAccountToken(uid,token);
    }

}
