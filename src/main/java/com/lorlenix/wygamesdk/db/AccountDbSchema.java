/*
 * Names the account table and its columns as constants. AccountDbUtils writes with these names,
 * and they must match the names AccountCursorWrapper reads.
 */
package com.lorlenix.wygamesdk.db;

/**
 * <p>描述：规定一张表应该包含哪些列名，应该称为什么，它们的顺序是什么,这样做不仅可以帮助你在编写代码时不易出错，还可以帮助你轻松的查看表的结构 </p>
 */
public class AccountDbSchema {
  public final static class AccountTable{
    public final static String NAME = "account";

    public final static class Cols{
      public final static String UID = "uid";
      public final static String ACCOUNT = "account";
      public final static String PWD = "pwd";
      public final static String TOKEN = "token";
      public final static String TIMESTAMP = "timestamp";
      public final static String LOGIN_TYPE = "login_type";
      public final static String PHONE = "phone";

    }
  }
}
