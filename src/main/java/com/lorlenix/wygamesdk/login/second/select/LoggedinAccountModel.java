/*
 * Contract for reading, saving and deleting remembered accounts, and for sending a login whose raw
 * response body is delivered to an RxJava Observer.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.bean.AccountInfo;

import io.reactivex.Observer;

import java.util.List;

import okhttp3.ResponseBody;

public interface LoggedinAccountModel {
    List<AccountInfo> getLoggedinAccountList();

    void saveAccount(AccountInfo accountInfo);

    void deleteAccount(String uid);

    void login(String account, String pwd, String loginType, Observer<ResponseBody> observer);

}
