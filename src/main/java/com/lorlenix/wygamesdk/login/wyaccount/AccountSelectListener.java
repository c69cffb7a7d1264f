/*
 * Fills the account field with the chosen stored account and closes the popup; the position
 * indexes AppConfig.sLoggedinWkAccounts, so the shown list must match that order.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.wygamesdk.config.AppConfig;

class AccountSelectListener implements OnItemSelectListener {
    final WyAccountRegisterOrLoginFragment fragment;

    AccountSelectListener(WyAccountRegisterOrLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(int position) {
        WyAccountRegisterOrLoginFragment.getAccountEt(this.fragment).setText(AppConfig.sLoggedinWkAccounts.get(position));
        WyAccountRegisterOrLoginFragment.dismissAccountPopup(this.fragment);
    }
}
