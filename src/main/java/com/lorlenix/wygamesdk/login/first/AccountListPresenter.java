/*
 * Declares the account-list operations on top of BasePresenter: choosing an account by name,
 * showing, hiding or expanding the list, and loading the stored accounts.
 */
package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

public interface AccountListPresenter extends BasePresenter {
    /***
     * 选择某账号
     */
    void selectAccount(String account);

    /**
     * 显示列表
     */
    void showAccountList();

    /**
     * 隐藏列表
     */
    void hideAccountList();

    /**
     * 展开列表
     */
    void expandAccountList();

    /**
     * Returns the stored accounts in row order. The shown implementation builds a new list on
     * every call, so the result is empty rather than null when nothing is stored.
     */
    List<AccountInfo> loadAccounts();
}
