/*
 * Owns the wkorder.db database, which has one table of game order ids and their integer states,
 * and offers static helpers to save, list and delete those ids. Each helper builds its own
 * WkOrderBaseHelper on Utils.getContext(). onCreate builds the table the first time a database is
 * opened.
 */
package com.lorlenix.wygamesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.utils.Utils;

public class WkOrderBaseHelper extends SQLiteOpenHelper{

  public static final int VERSION = 1;
  public static final String NAME = "wkorder";
  public static final String DATABASE_NAME="wkorder.db";  //数据库名称

  public WkOrderBaseHelper(Context context){
    super(context,DATABASE_NAME,null,VERSION);
  }


  @Override
  public void onCreate(SQLiteDatabase database) {
    // cp_order_id has no unique constraint, so keeping one row per id depends on the query-first
    // step in insertOrUpdateOrderId.
    String tableCreateSql = "CREATE TABLE " + NAME
        + "( _id INTEGER PRIMARY KEY AUTOINCREMENT," +Cols.CP_ORDER_ID+" TEXT,"
        + ""+Cols.CP_ORDER_STATE + " integer"+ ")";
    database.execSQL(tableCreateSql);
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

  }

  public static final class Cols {
    public final static String CP_ORDER_ID = "cp_order_id";
    public final static String CP_ORDER_STATE = "cp_order_state";
  }



  /***
   * 保存新的订单号
   *
   *@param cp_order_id
   *            游戏方订单ID
   *@param cp_order_state
   *            游戏方订单状态
   *

   */
  public static void insertOrUpdateOrderId(@NonNull String cp_order_id,
                                             @NonNull  int cp_order_state){
    ContentValues contentValues = new ContentValues();
    contentValues.put(Cols.CP_ORDER_ID, cp_order_id);
    contentValues.put(Cols.CP_ORDER_STATE, cp_order_state);

    WkOrderBaseHelper helper =new WkOrderBaseHelper(Utils
        .getContext());
    SQLiteDatabase db =helper.getWritableDatabase();
    // An existing order id gets its state overwritten; an unknown id is inserted as a new row.
    Cursor c = db.query(NAME, null, Cols.CP_ORDER_ID+" = ?",new String[]{cp_order_id}, null, null, null);
    if(c.getCount()>0){
      db.update(NAME, contentValues, Cols.CP_ORDER_ID+" = ?",new String[]{cp_order_id});
    }else {
      db.insert(NAME, null, contentValues);
    }
    // Only the cursor is closed here; the database stays open.
    c.close();
  }


  /***
   * 查找所有的游戏方订单ID信息
   *
   * @return
   */
  public static Cursor queryAllCpOrderDesc() {
    WkOrderBaseHelper helper =new WkOrderBaseHelper(Utils
        .getContext());
    SQLiteDatabase db =helper.getWritableDatabase();
    // Ordering is by the text id, so "9" sorts before "10". The caller must close the returned
    // cursor.
    return db.query(NAME, null, null, null, null, null,
        Cols.CP_ORDER_ID +" DESC");
  }



  /***
   * 删除游戏方订单
   *
   * @param whereClause
   * @param args
   */
  public static void deleteCpOrderID(String whereClause, String[] args) {
     // The where clause and arguments pass straight to delete; a null where clause removes every
     // stored order.
     WkOrderBaseHelper helper =new WkOrderBaseHelper(Utils
        .getContext());
    SQLiteDatabase db =helper.getWritableDatabase();
    db.delete(NAME,whereClause,args);
  }

}
