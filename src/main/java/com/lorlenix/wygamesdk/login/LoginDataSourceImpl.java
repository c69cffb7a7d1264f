/*
 * Implements LoginDataSource on top of AccountDao and RetrofitUtils. Saving an account and
 * checking or reading stored accounts go to the local database, and login sends its request over
 * the network with the reply delivered to the given RxJava observer.
 */
package com.lorlenix.wygamesdk.login;

import android.database.Cursor;

import com.lorlenix.wygamesdk.account.AccountDao;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.db.AccountCursorWrapper;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class LoginDataSourceImpl implements LoginDataSource{

    @Override
    public void saveAccount(AccountInfo info) {
        AccountDao.saveAccount(
                info.getUid(),
                info.getAccount(),
                info.getPwd(),
                info.getToken(),
                info.getLoginType(),
                info.getPhone()
        );
    }

    @Override
    public void login(String account, String pwd, String type, Observer<ResponseBody> observer) {
        // generateLoginParams gets empty strings for the slots a plain account login does not use.
        // The type goes both into the params and to RetrofitUtils as a separate argument.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams(
                "",
                account,
                pwd,
                type,
                "",
                "",
                ""
        ), type, observer);
    }

    @Override
    public boolean isAccountEmpty() {
        Cursor cursor = AccountDao.queryAccounts();
        // The count is taken before the cursor is closed, and only the count is returned.
        int count = cursor.getCount();
        cursor.close();
        return count <= 0;
    }

    @Override
    public AccountInfo getLastAccount() {
        Cursor accountCursor = AccountDao.queryAccounts();
        AccountCursorWrapper cursor = new AccountCursorWrapper(accountCursor);
        // The first row of queryAccounts is treated as the last account, so the query's sort order
        // decides which account is returned.
        cursor.moveToFirst();
        AccountInfo accountInfo = cursor.getAccountInfo();
        cursor.close();
        return accountInfo;
    }


}
