/*
 * Keeps login records in an "account" SQLite table, one row per uid. Each static method builds its
 * own AccountDbHelper from Utils.getContext(), opens a writable database, runs one operation and
 * closes it, so no connection state is shared between calls. saveAccount inserts or overwrites a
 * whole row, while updatePwd and updateToken change a row only if the uid is already stored. Every
 * write stamps "timestamp" with the current epoch milliseconds, and queryAccounts sorts by it
 * descending, so the most recently saved or refreshed account comes first.
 */
package com.lorlenix.wygamesdk.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.utils.Utils;

import java.util.Date;

public class AccountDao {

    /**
     * Returns every column of every row, newest timestamp first; the caller owns the returned
     * cursor and must close it.
     */
    public static Cursor queryAccounts() {
        AccountDbHelper accountDbHelper = new AccountDbHelper(Utils.getContext());
        SQLiteDatabase db = accountDbHelper.getWritableDatabase();

        return db.query("account", null, null, null, null, null,
                "timestamp DESC");
    }

    // 仅当该uid已存在时更新密码
    public static void updatePwd(@NonNull final String uid, @NonNull final String pwd) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("pwd", pwd);
        // Refreshing the timestamp moves this account to the top of queryAccounts' order.
        values.put("timestamp", new Date().getTime());

        AccountDbHelper dbHelper = new AccountDbHelper(Utils.getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.query("account", null, "uid = ?",
                new String[]{ uid }, null, null, null);
        // With no matching row nothing is written, so a password for an unknown uid is dropped
        // instead of creating a partial row.
        if (cursor.getCount() > 0) {
            db.update("account", values, "uid = ?",
                    new String[]{ uid });
        }

        cursor.close();
        db.close();
    }

    public static void saveAccount(@NonNull final String uid,
                            @NonNull final String account, @NonNull final String pwd,
                            @NonNull final String token, @NonNull final String loginType, @NonNull final String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        values.put("timestamp", new Date().getTime());
        values.put("login_type", loginType);
        values.put("phone", phone);

        AccountDbHelper dbHelper = new AccountDbHelper(Utils.getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The row count decides between update and insert: the first save of a uid finds 0 rows
        // and inserts; a later save finds 1 and overwrites all seven columns.
        Cursor cursor = db.query("account", null, "uid = ?",
                new String[]{ uid }, null, null, null);
        if (cursor.getCount() > 0) {
            db.update("account", values, "uid = ?",
                    new String[]{ uid });
        } else {
            db.insert("account", null, values);
        }

        cursor.close();
        db.close();
    }

    /**
     * Both arguments go straight to SQLiteDatabase.delete, where a null whereClause removes every
     * row in the table.
     */
    public static void deleteWhere(String whereClause, String[] whereArgs) {
        AccountDbHelper dbHelper = new AccountDbHelper(Utils.getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("account", whereClause, whereArgs);
        db.close();
    }

    // 仅当该uid已存在时更新token
    public static void updateToken(@NonNull final String uid, @NonNull final String token) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("token", token);
        values.put("timestamp", new Date().getTime());

        AccountDbHelper dbHelper = new AccountDbHelper(Utils.getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.query("account", null, "uid = ?",
                new String[]{ uid }, null, null, null);
        // Same guard as updatePwd: an unknown uid gets no row, and a known uid gets its token and
        // timestamp replaced.
        if (cursor.getCount() > 0) {
            db.update("account", values, "uid = ?",
                    new String[]{ uid });
        }

        cursor.close();
        db.close();
    }
}
