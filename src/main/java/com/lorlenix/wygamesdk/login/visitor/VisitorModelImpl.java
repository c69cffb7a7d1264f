/*
 * Sends every request through RetrofitUtils.login. The requests differ only in the login type
 * string and in which parameter-builder fields are filled. The same type string goes both into the
 * parameters and into login's second argument. Persistence goes directly to AccountDao's static
 * methods.
 */
package com.lorlenix.wygamesdk.login.visitor;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.account.AccountDao;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class VisitorModelImpl implements VisitorModel {
    @Override
    public void login(Observer<ResponseBody> observer) {
        // Visitor login sends empty uid, account and password fields; only the visitor login type
        // is set.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams("",
                "", "", Utils.getString(Utils.getIdentifier("login_type_visitor", "string")), "", "", ""), Utils.getString(Utils.getIdentifier("login_type_visitor", "string")), observer);
    }

    @Override
    public void wxLogin(String wxCode, Observer<ResponseBody> observer) {
        // The WeChat code travels in the fifth builder slot, with the wy_login_type_wx type.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams("",
                "", "", Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")), wxCode, "", ""), Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")), observer);

    }

    @Override
    public void saveAccount(@NonNull String uid, @NonNull String token) {
        // Only a uid and a token are passed on, so this suits accounts that are already stored.
        AccountDao.updateToken(uid, token);
    }

    @Override
    public void checkToken(String uid, String account, String pwd, Observer<ResponseBody> observer) {
        // The type is read once so that the parameters and the call use the same value.
        String loginType = Utils.getString(Utils.getIdentifier("login_type_check_token", "string"));
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(uid, account,
                pwd, loginType, "", "", ""), loginType, observer);
    }

    @Override
    public void saveAccountToDb(@NonNull String uid, @NonNull String account, @NonNull String pwd, @NonNull String token, @NonNull String loginType, @NonNull String phone) {
        // Passes the password to AccountDao as given. Callers here hand over its MD5 string.
        AccountDao.saveAccount(uid, account, pwd, token, loginType, phone);
    }
}
