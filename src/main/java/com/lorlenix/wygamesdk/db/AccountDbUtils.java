/*
 * Saves, updates, lists and deletes stored login accounts in the account table, with rows keyed by
 * uid. Each method builds its own AccountBaseHelper on Utils.getContext() and opens a writable
 * database. The write methods first query by uid and then decide whether to update or insert.
 * queryAllAccountDesc returns an open Cursor, newest timestamp first, which the caller reads, for
 * example through AccountCursorWrapper, and then closes.
 */
package com.lorlenix.wygamesdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.utils.Utils;

import java.util.Date;

/**
 * <p>描述：多用户账号数据库操作相关类</p>
 */
public class AccountDbUtils {

  /***
   *保存账号，已存在则更新
   *
   * @param uid
   * @param account
   * @param pwd
   * @param token
   * @param loginType
   * @param phone
   */
  public static void insertOrUpdateAccount(@NonNull  String uid,
                                           @NonNull  String account,
                                           @NonNull  String pwd,
                                           @NonNull  String token,
                                           @NonNull  String loginType,
                                           @NonNull  String phone){
    // Every save stamps TIMESTAMP with the current time, which moves this account to the front of
    // queryAllAccountDesc.
    ContentValues contentValues = new ContentValues();
    contentValues.put(AccountDbSchema.AccountTable.Cols.UID, uid);
    contentValues.put(AccountDbSchema.AccountTable.Cols.ACCOUNT, account);
    contentValues.put(AccountDbSchema.AccountTable.Cols.PWD, pwd);
    contentValues.put(AccountDbSchema.AccountTable.Cols.TOKEN, token);
    contentValues.put(AccountDbSchema.AccountTable.Cols.TIMESTAMP, new Date().getTime());
    contentValues.put(AccountDbSchema.AccountTable.Cols.LOGIN_TYPE, loginType);
    contentValues.put(AccountDbSchema.AccountTable.Cols.PHONE, phone);
    AccountBaseHelper accountBaseHelper =new AccountBaseHelper(Utils
        .getContext());
    SQLiteDatabase db =accountBaseHelper.getWritableDatabase();
    // A matching uid leads to an update that overwrites all seven columns of every row with that
    // uid; otherwise a new row is inserted.
    Cursor c = db.query(AccountDbSchema.AccountTable.NAME, null, AccountDbSchema.AccountTable.Cols.UID+" = ?",new String[]{uid}, null, null, null);
    if(c.getCount()>0){
      db.update(AccountDbSchema.AccountTable.NAME, contentValues, AccountDbSchema
          .AccountTable.Cols.UID+" = ?",new String[]{uid});
    }else {
      db.insert(AccountDbSchema.AccountTable.NAME, null, contentValues);
    }
    // Only the cursor is closed here; the database stays open.
    c.close();
  }



  /***
   *更新账号密码
   *
   * @param uid
   * @param pwd
   */
  public static void updateAccountPwd(@NonNull  String uid,
                                           @NonNull  String pwd){
    // Only uid, pwd and timestamp are put, so the update leaves the token, login type and phone
    // unchanged.
    ContentValues contentValues = new ContentValues();
    contentValues.put(AccountDbSchema.AccountTable.Cols.UID, uid);
    contentValues.put(AccountDbSchema.AccountTable.Cols.PWD, pwd);
    contentValues.put(AccountDbSchema.AccountTable.Cols.TIMESTAMP, new Date().getTime());
    AccountBaseHelper accountBaseHelper =new AccountBaseHelper(Utils
        .getContext());
    SQLiteDatabase db =accountBaseHelper.getWritableDatabase();
    Cursor c = db.query(AccountDbSchema.AccountTable.NAME, null, AccountDbSchema.AccountTable.Cols.UID+" = ?",new String[]{uid}, null, null, null);
    // When no row has this uid nothing is written; unlike insertOrUpdateAccount, no row is
    // created.
    if(c.getCount()>0){
      db.update(AccountDbSchema.AccountTable.NAME, contentValues, AccountDbSchema
          .AccountTable.Cols.UID+" = ?",new String[]{uid});
    }
    c.close();
  }

  /***
   *更新账号token
   *
   * @param uid
   * @param token
   */
  public static void updateAccountToken(@NonNull  String uid,
                                      @NonNull  String token){
    // Changes only the token and timestamp, so a refreshed token also moves this account to the
    // front of the listing.
    ContentValues contentValues = new ContentValues();
    contentValues.put(AccountDbSchema.AccountTable.Cols.UID, uid);
    contentValues.put(AccountDbSchema.AccountTable.Cols.TOKEN, token);
    contentValues.put(AccountDbSchema.AccountTable.Cols.TIMESTAMP, new Date().getTime());
    AccountBaseHelper accountBaseHelper =new AccountBaseHelper(Utils
        .getContext());
    SQLiteDatabase db =accountBaseHelper.getWritableDatabase();
    Cursor c = db.query(AccountDbSchema.AccountTable.NAME, null, AccountDbSchema.AccountTable.Cols.UID+" = ?",new String[]{uid}, null, null, null);
    // Nothing is written when the uid is absent.
    if(c.getCount()>0){
      db.update(AccountDbSchema.AccountTable.NAME, contentValues, AccountDbSchema
          .AccountTable.Cols.UID+" = ?",new String[]{uid});
    }
    c.close();
  }

  /**
   * The caller owns the returned cursor and must close it. Rows with timestamps 1000 and 2000 come
   * back as 2000 first.
   */
  public static Cursor queryAllAccountDesc() {
    AccountBaseHelper accountBaseHelper =new AccountBaseHelper(Utils
        .getContext());
    SQLiteDatabase db =accountBaseHelper.getWritableDatabase();
    return db.query(AccountDbSchema.AccountTable.NAME, null, null, null, null, null,AccountDbSchema
            .AccountTable.Cols.TIMESTAMP+" DESC");
  }

  /**
   * The where clause and its arguments go straight to SQLiteDatabase.delete; a null where clause
   * deletes every account.
   */
  public static void deleteAccount(String whereClause, String[] args) {
      AccountBaseHelper accountBaseHelper =new AccountBaseHelper(Utils
              .getContext());
      SQLiteDatabase db =accountBaseHelper.getWritableDatabase();
      db.delete(AccountDbSchema.AccountTable.NAME,whereClause,args);
  }



}
