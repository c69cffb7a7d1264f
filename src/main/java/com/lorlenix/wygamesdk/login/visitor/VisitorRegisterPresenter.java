/*
 * Drives visitor registration, WeChat login and re-login of a stored account through the
 * VisitorRegister contract. Each request gets an anonymous Observer that unpacks the gzipped body
 * with GzipUtils, parses it into a ResultLoginBody and branches on its status. The private success
 * helpers set AppConfig.sCurrentToken, persist through the model and then notify the view. Every
 * failure shows a message and finishes the activity, except a "relogin" reply, which swaps in the
 * switch-account screen.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * 注册
 */
public class VisitorRegisterPresenter implements VisitorRegister.Presenter {

    /**
     * The view that every reply handler reports through, for messages, credentials, captures,
     * success and closing.
     */
    private VisitorRegister.View mView;
    /**
     * Issues the three requests and writes account rows and tokens locally.
     */
    private VisitorRegister.Model mModel;

    public VisitorRegisterPresenter(VisitorRegister.View view, VisitorRegister.Model model) {
        mView = view;
        mModel = model;
        // The presenter registers itself from the constructor, so the view passed in must be ready
        // for setPresenter.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void login() {
        // A fresh observer is made per call. Its Disposable is never kept, so the request cannot
        // be cancelled from here.
        mModel.login(new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody resultContent) {
                try {
                    // A failure to unpack the body throws into the catch and ends as "login_fail".
                    String data = GzipUtils.getReqData(resultContent);
                    //把返回数据转换成ResultLoginBody对象
                    ResultLoginBody resultLoginBody = JsonUtils.jsonToObject(data, ResultLoginBody.class);
                    // A null parse result, a missing user and any exception all lead to the same
                    // "login_fail" message and a closed activity.
                    if (resultLoginBody != null) {
                        // A null status makes equals throw, and the catch below turns that into
                        // the generic failure.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // The account takes the server's id, name, password and token. It
                                // is tagged with the visitor login type, an empty phone and the
                                // current time in milliseconds.
                                AccountInfo accountInfo = new AccountInfo(resultLoginBody.getUser().getId(),
                                        resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(),
                                        resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("login_type_visitor", "string")),
                                        "", System.currentTimeMillis());
                                // This runs inside the try, so an exception thrown by
                                // registerSuccess is also caught below and reported as a failed
                                // login.
                                registerSuccess(accountInfo, resultLoginBody);
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                                mView.finishActivity();
                            }
                        } else {
                            // For a non-ok status, the server's errmsg is shown and logged, and
                            // then the activity closes.
                            mView.showMsg(resultLoginBody.getErrmsg());
                            L.e(resultLoginBody.getErrmsg());
                            mView.finishActivity();
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                        mView.finishActivity();
                    }
                } catch (Exception e) {
                    // The stack trace is printed before the generic message, so the cause survives
                    // only in the log.
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                    mView.finishActivity();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Transport-level errors close the activity with the generic message and skip the
                // parsing path.
                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                mView.finishActivity();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //微信登录
    @Override
    public void wxLogin(String wxCode) {
        // Mirrors login(), but the request carries the WeChat code. Success goes to wxLoginSuccess
        // instead of registerSuccess.
        mModel.wxLogin(wxCode, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody resultContent) {
                try {
                    String data = GzipUtils.getReqData(resultContent);
                    //把返回数据转换成ResultLoginBody对象
                    ResultLoginBody resultLoginBody = JsonUtils.jsonToObject(data, ResultLoginBody.class);
                    if (resultLoginBody != null) {
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if (resultLoginBody.getUser() != null) {
                                // The only difference from the visitor branch is the
                                // wy_login_type_wx tag on the new account.
                                AccountInfo accountInfo = new AccountInfo(resultLoginBody.getUser().getId(),
                                        resultLoginBody.getUser().getName(), resultLoginBody.getUser().getPassword(),
                                        resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")),
                                        "", System.currentTimeMillis());
                                // Any exception thrown from wxLoginSuccess is caught below and
                                // shown as "login_fail".
                                wxLoginSuccess(accountInfo, resultLoginBody);
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                                mView.finishActivity();
                            }
                        } else {
                            // A rejected WeChat code follows the same path as any other non-ok
                            // status: errmsg, log, close.
                            mView.showMsg(resultLoginBody.getErrmsg());
                            L.e(resultLoginBody.getErrmsg());
                            mView.finishActivity();
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                        mView.finishActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                    mView.finishActivity();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                mView.finishActivity();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 再次登录
     */
    @Override
    public void loginAgain(final AccountInfo accountInfo) {
        //检查该账号的token是否有效
        mModel.loginAgain(accountInfo.getUid(), accountInfo.getAccount(),
                accountInfo.getPwd(), new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody resultContent) {
                        try {
                            // The reply handling is the same as in the other two flows, but there
                            // are three outcomes instead of two.
                            String data = GzipUtils.getReqData(resultContent);
                            //把返回数据转换成ResultLoginBody对象
                            ResultLoginBody resultLoginBody = JsonUtils.jsonToObject(data, ResultLoginBody.class);
                            if (resultLoginBody != null) {
                                // Only "ok" with a user counts as success. A null status throws
                                // and is reported through the catch.
                                if (resultLoginBody.getStatus().equals("ok")) {
                                    if (resultLoginBody.getUser() != null) {
                                        // The caller's AccountInfo is changed in place, so anyone
                                        // holding it sees the new uid and token. Its phone becomes
                                        // an empty string.
                                        accountInfo.setUid(resultLoginBody.getUser().getId());
                                        accountInfo.setToken(resultLoginBody.getUser().getToken());
                                        accountInfo.setPhone("");
                                        visitorLoginAgainSuccess(accountInfo, resultLoginBody);
                                    } else {
                                        mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                                        mView.finishActivity();
                                    }
                                } else if (resultLoginBody.getStatus().equals("relogin")) {
                                    // For "relogin", the server message is shown and logged.
                                    // Unlike every other failure, the activity stays open and the
                                    // switch-account fragment opens for the same account.
                                    mView.showMsg(resultLoginBody.getErrmsg());
                                    L.e(resultLoginBody.getErrmsg());
                                    //显示切换账号Fragment
                                    mView.showSwitchLoggedinAccountFragment(accountInfo);
                                } else {
                                    // Any status other than "ok" or "relogin" closes the activity
                                    // after showing errmsg.
                                    mView.showMsg(resultLoginBody.getErrmsg());
                                    L.e(resultLoginBody.getErrmsg());
                                    mView.finishActivity();
                                }
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                                mView.finishActivity();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                            mView.finishActivity();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network errors during the token check close the activity; they do not
                        // open the account switcher.
                        mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail", "string")));
                        mView.finishActivity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void registerSuccess(AccountInfo accountInfo,
                                 ResultLoginBody resultLoginBody) {
        //保存当前的token
        AppConfig.sCurrentToken = resultLoginBody.getUser().getToken();
        // Account name and password come straight from the server's user record.
        String account = resultLoginBody.getUser().getName();
        String pwd = resultLoginBody.getUser().getPassword();
        // The password is shown in plain form on screen, while the database receives only its MD5
        // string.
        mView.showAccount(account);
        mView.showPwd(pwd);
        //把该条登录记录保存到数据库
        mModel.insertAccountToDb(resultLoginBody.getUser().getId(), account,
                EncryptUtils.encryptMD5ToString(pwd),
                resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("login_type_visitor", "string")), "");
        //更新账号截图
        mView.saveAccountPwdCapture(accountInfo, resultLoginBody);
    }

    //游客登录再次登录成功
    private void visitorLoginAgainSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        AppConfig.sCurrentToken = resultLoginBody.getUser().getToken();
        // Only uid and token are written, because the account was already stored when it was first
        // registered.
        mModel.insertAccountTokenToDb(resultLoginBody.getUser().getId(), resultLoginBody.getUser().getToken());
        //跳转登录成功页面
        mView.loginSuccess(accountInfo, resultLoginBody);
    }

    //微信登录成功
    private void wxLoginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        // The token is set globally before the row is written, matching the other success paths.
        AppConfig.sCurrentToken = resultLoginBody.getUser().getToken();
        // The credentials are stored but never shown; WeChat login skips showAccount, showPwd and
        // the capture.
        String account = resultLoginBody.getUser().getName();
        String pwd = resultLoginBody.getUser().getPassword();
        //把该条登录记录保存到数据库
        mModel.insertAccountToDb(resultLoginBody.getUser().getId(), account,
                EncryptUtils.encryptMD5ToString(pwd),
                resultLoginBody.getUser().getToken(), Utils.getString(Utils.getIdentifier("wy_login_type_wx", "string")), "");
        //跳转登录成功页面
        mView.loginSuccess(accountInfo, resultLoginBody);
    }
}
