/*
 * Receives row positions from AccountActionAdapter for selecting or removing an account.
 */
package com.lorlenix.wygamesdk.login.second.select;

/**
 * 登录账号下拉列表的点击回调（AccountActionAdapter 使用）
 */
interface AccountActionCallback {

    void onItemClick(int position);

    void onItemRemove(int position);
}
