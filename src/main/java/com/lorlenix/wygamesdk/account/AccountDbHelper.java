/*
 * A thin subclass of AccountBaseHelper that only forwards the Context, so all database setup lives
 * in the base class.
 */
package com.lorlenix.wygamesdk.account;

import android.content.Context;

import com.lorlenix.wygamesdk.db.AccountBaseHelper;

/**
 * 账号数据库：与 AccountDbUtils 使用同一个数据库文件和同一张 account 表
 */
public class AccountDbHelper extends AccountBaseHelper {

    public AccountDbHelper(Context context) {
        super(context);
    }
}
