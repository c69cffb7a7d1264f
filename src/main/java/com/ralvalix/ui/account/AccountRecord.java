/*
 * Plain holder for one account's name and password, with public fields and no behaviour.
 */
package com.ralvalix.ui.account;

/**
 * 账号记录（表 user 的一行）
 */
public class AccountRecord {
    public String account;
    public String password;
}
