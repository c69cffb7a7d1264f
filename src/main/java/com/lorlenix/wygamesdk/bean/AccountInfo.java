/*
 * Holds one saved account and moves it between components through a Parcel. The Parcel constructor
 * reads six strings and then the long timestamp, in exactly the order writeToParcel writes them.
 * Only uid, token and phone can change after construction; the other fields are fixed by the
 * constructor.
 */
package com.lorlenix.wygamesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Desc: 本地保存的账号信息(对应 account 表一行)，在 Bundle 中传递所以实现 Parcelable
 */
public class AccountInfo implements Parcelable {

    private String uid;                     //用户uid
    private String account;                 //账号
    private String pwd;                     //密码(MD5)
    private String token;                   //用户token
    private String loginType;               //登录方式
    private String phone;                   //绑定的手机号
    private long timestamp;                 //最后登录时间

    public AccountInfo(String uid, String account, String pwd, String token, String loginType, String phone, long timestamp) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
        this.timestamp = timestamp;
    }

    /**
     * The read order must match writeToParcel. Adding a field means adding it at the same position
     * in both methods, or every later value shifts into the wrong field.
     */
    protected AccountInfo(Parcel in) {
        uid = in.readString();
        account = in.readString();
        pwd = in.readString();
        token = in.readString();
        loginType = in.readString();
        phone = in.readString();
        timestamp = in.readLong();
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            return new AccountInfo(in);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(account);
        dest.writeString(pwd);
        dest.writeString(token);
        dest.writeString(loginType);
        dest.writeString(phone);
        dest.writeLong(timestamp);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
