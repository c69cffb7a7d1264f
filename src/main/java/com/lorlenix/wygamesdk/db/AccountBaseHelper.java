/*
 * Creates the local account database, a single table whose name and column names come from
 * AccountDbSchema. SQLiteOpenHelper runs onCreate only when the database file does not exist yet,
 * so the table is built once per install.
 */
package com.lorlenix.wygamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>描述：账号数据库，表结构见 AccountDbSchema</p>
 */
public class AccountBaseHelper extends SQLiteOpenHelper {

  /**
   * Schema version given to SQLiteOpenHelper; raising it makes the helper call onUpgrade on
   * existing databases instead of onCreate.
   */
  public static final int VERSION = 1;
  public static final String DATABASE_NAME = "wyaccount.db";  //数据库名称

  public AccountBaseHelper(Context context) {
    super(context, DATABASE_NAME, null, VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
    // _id is an auto-increment primary key; the timestamp column is INTEGER and every other column
    // is TEXT.
    String tableCreateSql = "CREATE TABLE " + AccountDbSchema.AccountTable.NAME
        + "( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + AccountDbSchema.AccountTable.Cols.UID + " TEXT,"
        + AccountDbSchema.AccountTable.Cols.ACCOUNT + " TEXT,"
        + AccountDbSchema.AccountTable.Cols.PWD + " TEXT,"
        + AccountDbSchema.AccountTable.Cols.TOKEN + " TEXT,"
        + AccountDbSchema.AccountTable.Cols.TIMESTAMP + " INTEGER,"
        + AccountDbSchema.AccountTable.Cols.LOGIN_TYPE + " TEXT,"
        + AccountDbSchema.AccountTable.Cols.PHONE + " TEXT" + ")";
    database.execSQL(tableCreateSql);
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

  }
}
