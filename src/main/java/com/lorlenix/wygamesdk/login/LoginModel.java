/*
 * Backs the login model with the local account table and the shared network client. Both account
 * queries read the same descending cursor from AccountDbUtils. login forwards the credentials
 * through the params builder to RetrofitUtils and passes the reply to the caller's observer.
 */
package com.lorlenix.wygamesdk.login;

import android.database.Cursor;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.db.AccountCursorWrapper;
import com.lorlenix.wygamesdk.db.AccountDbUtils;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class LoginModel implements Login.Model {
    @Override
    public boolean isFirstLogin() {
        Cursor cursor = AccountDbUtils.queryAllAccountDesc();
        int accountNums = cursor.getCount();
        cursor.close();
        // With no rows the count is 0, so an empty table counts as a first login.
        return accountNums <= 0;
    }

    @Override
    public AccountInfo getLastLoginAccount() {
        AccountCursorWrapper accountCursorWrapper = new AccountCursorWrapper(AccountDbUtils.queryAllAccountDesc());
        // Only the first row of the descending query is read. On an empty table moveToFirst
        // returns false, so this relies on isFirstLogin having returned false.
        accountCursorWrapper.moveToFirst();
        AccountInfo accountInfo = accountCursorWrapper.getAccountInfo();
        accountCursorWrapper.close();
        return accountInfo;
    }

    @Override
    public void updateAccountToDb(AccountInfo accountInfo) {
        AccountDbUtils.insertOrUpdateAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getToken(),
                accountInfo.getLoginType(), accountInfo.getPhone());
    }

    @Override
    public void login(String account, String pwd, String loginType, Observer<ResponseBody> observer) {
        // The empty strings fill the builder's other slots. loginType goes both into the params
        // and, separately, to RetrofitUtils.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(
                "", account, pwd, loginType,
                "", "",""),
                loginType,
                observer);
    }
}
