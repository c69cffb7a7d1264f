/*
 * SQLite helper for a local account database holding one user table of name, password and time,
 * all stored as text. The static execSql opens a writable database for each call, runs one
 * complete SQL statement built by the caller, and closes it again.
 */
package com.ralvalix.ui.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地登录过的账号：表 user(name, pwd, time)，time 为毫秒时间戳
 */
public class AccountDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "yyrh_account.db";
    /**
     * Version 1 with an empty onUpgrade: raising the version would keep the existing table
     * unchanged.
     */
    private static final int DB_VERSION = 1;

    public AccountDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" keeps this from failing if the table is already there.
        db.execSQL("create table if not exists user(name TEXT, pwd TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * execSQL is for statements that return no rows, such as insert or delete. The database is
     * opened and closed on every call, so a delete-then-insert pair costs two opens.
     */
    public static void execSql(Context context, String sql) {
        SQLiteDatabase db = new AccountDbHelper(context).getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }
}
