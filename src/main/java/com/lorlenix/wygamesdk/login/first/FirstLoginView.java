package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.base.BaseView;

/**
 * A passive view driven by AccountListPresenter. The presenter registers itself through
 * setPresenter in its own constructor.
 */
public interface FirstLoginView extends BaseView<AccountListPresenter> {
    /**
     * 设置下拉列表的显隐
     */
    void setListVisible(boolean visible);

    /**
     * 显示账号列表
     */
    void showAccountList();

    /**
     * 显示选中的那个账号
     */
    void showAccount(String account);

    /**
     * 隐藏账号列表
     */
    void hideAccountList();
}
