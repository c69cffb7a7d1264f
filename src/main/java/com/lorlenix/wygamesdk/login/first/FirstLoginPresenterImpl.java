/*
 * Presenter for the first-login account list. The constructor registers it on the view. Account
 * selection and the list show, hide and expand requests go straight to the view. loadAccounts
 * builds the saved accounts by walking the AccountDao.queryAccounts cursor through
 * AccountCursorWrapper.
 */
package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.account.AccountDao;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.db.AccountCursorWrapper;

import java.util.ArrayList;
import java.util.List;

public class FirstLoginPresenterImpl implements AccountListPresenter {

    private FirstLoginView view;
    private FirstLoginModel model;

    public FirstLoginPresenterImpl(FirstLoginView view, FirstLoginModel model) {
        this.view = view;
        // setPresenter runs before the model field is assigned.
        this.view.setPresenter(this);
        this.model = model;
    }

    @Override
    public void start() {

    }

    @Override
    public void selectAccount(String account) {
        view.showAccount(account);
    }

    @Override
    public void showAccountList() {
        view.showAccountList();
    }

    @Override
    public void hideAccountList() {
        view.hideAccountList();
    }

    @Override
    public void expandAccountList() {
        view.setListVisible(true);
    }

    @Override
    public List<AccountInfo> loadAccounts() {
        List<AccountInfo> accounts = new ArrayList<>();
        AccountCursorWrapper cursor = new AccountCursorWrapper(AccountDao.queryAccounts());
        try {
            // On an empty cursor isAfterLast is true at once, so the list comes back empty;
            // finally closes the cursor even if reading a row throws.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accounts.add(cursor.getAccountInfo());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return accounts;
    }

}
