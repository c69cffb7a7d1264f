/*
 * Builds request parameters through ParamsUtils and passes them, together with the caller's
 * Observer, to RetrofitUtils for register and login. Results arrive through that observer, not as
 * return values. It also saves accounts through AccountDbUtils.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.db.AccountDbUtils;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class WyAccountRegisterOrLoginModel implements WyAccountRegisterOrLogin.Model {
    @Override
    public void register(String wkAccount, String pwd, Observer<ResponseBody> observer) {
        String paramsMap = ParamsUtils.getInstance().generateRegisterParams(wkAccount, pwd);
        RetrofitUtils.getInstance().register(paramsMap, observer);
    }

    @Override
    public void login(String wkAccount, String pwd, Observer<ResponseBody> observer) {
        // Login sends the account login-type string both inside the parameters and as a separate
        // argument, with empty strings for the other parameters.
        String paramsMap = ParamsUtils.getInstance().generateLoginParams("",
                wkAccount, pwd, Utils.getString(Utils.getIdentifier("login_type_wk_account", "string")), "", "", "");
        RetrofitUtils.getInstance().login(paramsMap, Utils.getString(Utils.getIdentifier("login_type_wk_account", "string")),
                observer);
    }

    @Override
    public void insertAccountToDb(@NonNull String userId, @NonNull String wkAccount, @NonNull String pwd, @NonNull String token, @NonNull String loginType, @NonNull String phone) {
        // Inserts or updates the row in the local account table; the fragment later reads that
        // table to list saved accounts of this login type.
        AccountDbUtils.insertOrUpdateAccount(userId, wkAccount, pwd, token, loginType, phone);
    }
}
