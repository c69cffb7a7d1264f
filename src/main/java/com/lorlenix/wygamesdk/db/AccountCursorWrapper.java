/*
 * Wraps a Cursor over the account table so that each row can be read as an AccountInfo. Callers
 * move the cursor themselves and call getAccountInfo once per row.
 */
package com.lorlenix.wygamesdk.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.lorlenix.wygamesdk.bean.AccountInfo;

/**
 * <p>描述：定义一个将Cursor封装到一个数据对象的包装器类,如果要封装一个新的泛型实体的数据对象,你就需要创建相应的包装器 </p>
 */
public class AccountCursorWrapper extends CursorWrapper {

  public AccountCursorWrapper(Cursor cursor) {
    super(cursor);
  }


  /**
   * Looks up columns by name. A missing column gives index -1, so the cursor must carry all seven
   * columns.
   */
  public AccountInfo getAccountInfo() {
    String uid = getString(getColumnIndex("uid"));
    String account = getString(getColumnIndex("account"));
    String pwd = getString(getColumnIndex("pwd"));
    String token = getString(getColumnIndex("token"));
    String loginType = getString(getColumnIndex("login_type"));
    String phone = getString(getColumnIndex("phone"));
    long timestamp = getLong(getColumnIndex("timestamp"));
    return new AccountInfo(uid, account, pwd, token, loginType,phone,timestamp);
  }
}
