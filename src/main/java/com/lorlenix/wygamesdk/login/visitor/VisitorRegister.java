/*
 * Declares the visitor and WeChat login contract as three nested roles. The Model sends the
 * network login requests and writes account rows to the local database. The Presenter drives those
 * requests, and the View shows the generated account and password and routes to the follow-up
 * pages. Network results come back through the RxJava Observer<ResponseBody> passed into each
 * Model call, so whoever supplies that observer handles the response body.
 */
package com.lorlenix.wygamesdk.login.visitor;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * <p>
 * @Describe 游客注册与登录接口类
 */
public interface VisitorRegister {

    /**
     * Each request method returns nothing; its result reaches the caller only through the supplied
     * observer.
     */
    interface Model{

        /**
         * 游客登录
         * @param observer
         */
        void login(Observer<ResponseBody> observer);

        /**
         * 微信登录
         * @param wxLoginCode
         * @param observer
         */
        void wxLogin(String wxLoginCode,Observer<ResponseBody> observer);

        /**
         * 再次登录验证 Token
         * @param uid
         * @param account
         * @param pwd
         * @param observer
         */
        void loginAgain(String uid, String account, String pwd, Observer<ResponseBody> observer);

        /**
         * 将游客登录或注册的账号信息插入数据库
         * @param uid
         * @param account
         * @param pwd
         * @param token
         * @param loginType
         * @param phone
         */
        void insertAccountToDb(@NonNull String uid,@NonNull String account,@NonNull String pwd,
                              @NonNull String token,@NonNull String loginType,@NonNull String phone);

        /**
         * 更新数据库中账号的令牌
         * @param uid
         * @param token
         */
        void insertAccountTokenToDb(@NonNull String uid,@NonNull String token);

    }

    interface Presenter extends BasePresenter {

        /**
         * Starts a fresh visitor login; the fragment calls this when its arguments hold neither a
         * WeChat code nor a visitor account.
         */
        void login();

        void wxLogin(String wxLoginCode);
        /**
         * 使用传入的AccountInfo里的账号再次登录
         * @param accountInfo
         */
        void loginAgain(AccountInfo accountInfo);

    }

    /**
     * The BaseView type parameter ties each View to this contract's Presenter, which the View
     * receives through setPresenter.
     */
    interface View extends BaseView<Presenter> {

        void showAccount(String account);
        void showPwd(String pwd);
        void showMsg(String msg);
        /**
         * Receives the login result so the View can save a screenshot of the credentials before it
         * continues.
         */
        void saveAccountPwdCapture(AccountInfo accountInfo, ResultLoginBody resultLoginBody);

        /**
         * 展示切换账号页面
         */
        void showSwitchLoggedinAccountFragment(AccountInfo accountInfo);

        /**
         * 完成登录功能,展示实名制,绑定手机号页面,发送登录成功回调
         */
        void loginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody);

        /**
         * 展示询问绑定手机号页面
         */
        void showAskBindPhoneFragment(AccountInfo accountInfo, String action);

        /**
         * 登录结束关闭登录页面
         */
        void finishActivity();
    }
}
