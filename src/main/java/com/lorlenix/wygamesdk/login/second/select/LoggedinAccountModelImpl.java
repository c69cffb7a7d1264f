/*
 * Backs that contract with AccountDao and the shared RetrofitUtils client. Every row of the
 * account query becomes an AccountInfo, accounts are saved or deleted by uid, and login builds the
 * request parameters before sending.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.account.AccountDao;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.db.AccountCursorWrapper;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class LoggedinAccountModelImpl implements LoggedinAccountModel{

    @Override
    public List<AccountInfo> getLoggedinAccountList() {
        List<AccountInfo> accountInfosList = new ArrayList<>();
        AccountCursorWrapper cursorWrapper =  new AccountCursorWrapper(AccountDao.queryAccounts());
        try{
            // With no rows, isAfterLast is already true after moveToFirst, so the loop is skipped
            // and an empty list is returned.
            cursorWrapper.moveToFirst();
            while(!cursorWrapper.isAfterLast()) {
                AccountInfo account = cursorWrapper.getAccountInfo();
                accountInfosList.add(account);
                cursorWrapper.moveToNext();
            }
        }finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursorWrapper.close();
        }
        return accountInfosList;
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        AccountDao.saveAccount(accountInfo.getUid(), accountInfo.getAccount(),
                accountInfo.getPwd(), accountInfo.getToken(), accountInfo.getLoginType(), accountInfo.getPhone());
    }

    @Override
    public void deleteAccount(String uid) {
        AccountDao.deleteWhere("uid = ?",new String[]{uid});
    }

    @Override
    public void login(String account, String pwd, String loginType, Observer<ResponseBody> observer) {
        // Only account, password and login type are filled in; the other parameter slots get empty
        // strings, and loginType is also passed on its own.
        RetrofitUtils.getInstance().login(ParamsUtils.getInstance().generateLoginParams("", account,
                pwd, loginType, "", "", ""), loginType, observer);
    }

}
