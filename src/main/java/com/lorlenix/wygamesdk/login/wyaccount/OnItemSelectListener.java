/*
 * Receives the tapped row's position from AccountItemViewHolder.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

/**
 * 账号下拉列表的选中回调（AccountListAdapter 使用）
 */
interface OnItemSelectListener {

    void onItemSelected(int position);
}
