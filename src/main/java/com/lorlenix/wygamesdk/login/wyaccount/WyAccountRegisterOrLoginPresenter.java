/*
 * Drives the account register-or-login screen: it validates the typed account and password, sends
 * them to the model, and turns the server reply into UI routing and session state. check opens the
 * dialog only for valid input, and registerOrLogin runs the request chosen by isLoginView. A
 * successful reply with a user is routed by loginSuccess or registerSuccess to the bind-phone or
 * real-name screens, or closes the activity, and registerOrLoginSuccess records the token, saves
 * the account row and notifies WyGameHandler's login callback. Every failure shows a message and
 * dismisses the dialog.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.bean.result.ResultRegister.ResultRegisterActions;
import com.lorlenix.wygamesdk.bean.result.ResultRegister.ResultRegisterBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

public class WyAccountRegisterOrLoginPresenter implements WyAccountRegisterOrLogin.Presenter {
    private WyAccountRegisterOrLogin.View mView;
    private WyAccountRegisterOrLogin.Model mModel;

    public WyAccountRegisterOrLoginPresenter(WyAccountRegisterOrLogin.View view, WyAccountRegisterOrLogin.Model model) {
        mView = view;
        mModel = model;
        // Hands itself to the view during construction, so the view holds its presenter as soon as
        // this object exists.
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * Validates in order: account format, empty password, then minimum length from the
     * pwd_min_length integer resource. The first failure shows its message and returns, so only
     * input that passes every check opens the dialog.
     */
    @Override
    public void check() {
        String account = mView.getWkAccount();
        String pwd = mView.getPwd();

        //验证账号
        if (!Utils.isValidAccount(account)) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_correct_account", "string")));
            return;
        }

        //验证密码
        if (TextUtils.isEmpty(pwd)) {
            // A null or empty password stops here, so pwd.length below never sees null.
            mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_pwd", "string")));
            return;
        }
        // If the resource held 6, a 5-character password would show pwd_length, while exactly 6
        // characters would pass.
        if (pwd.length() < Utils.getInt(Utils.getIdentifier("pwd_min_length", "integer"))) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("pwd_length", "string")));
            return;
        }

        mView.showDialog();
    }

    /**
     * Sends the account and an MD5 hex digest of the password to the model. The same digest, not
     * the typed text, is what gets stored in AccountInfo and the database on success.
     */
    @Override
    public void registerOrLogin(boolean isLoginView) {
        String account = mView.getWkAccount();
        String pwd = EncryptUtils.encryptMD5ToString(mView.getPwd());

        if (isLoginView) {
            mModel.login(account, pwd, new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                @Override
                public void onNext(@NonNull ResponseBody resultContent) {
                    // Unpacks the gzip body, parses it and handles four outcomes: success with a
                    // user routes the UI and records the session, a status other than ok shows the
                    // server's errmsg, and a missing user, a null parse result or any thrown
                    // exception shows the generic network failure message. Every failure path
                    // dismisses the dialog.
                    try {
                        String data = GzipUtils.getReqData(resultContent);
                        ResultLoginBody resultLoginBody = JsonUtils.jsonToObject(data, ResultLoginBody.class);
                        if (resultLoginBody != null) {
                            // A null status throws here and is reported through the catch below as
                            // a network failure.
                            if (resultLoginBody.getStatus().equals("ok")) {
                                // An ok status without a user object still counts as a failure.
                                if (resultLoginBody.getUser() != null) {
                                    AccountInfo accountInfo = new AccountInfo(
                                            resultLoginBody.getUser().getId(),
                                            account, pwd,
                                            resultLoginBody.getUser().getToken(),
                                            Utils.getString(Utils.getIdentifier("login_type_wk_account", "string")), "", System.currentTimeMillis());

                                    // Order matters: loginSuccess routes the UI first, then
                                    // registerOrLoginSuccess stores the token, writes the account
                                    // row and fires the game callback.
                                    loginSuccess(accountInfo,resultLoginBody);

                                    registerOrLoginSuccess(resultLoginBody.getUser().getId(), account, pwd,
                                            resultLoginBody.getUser().getToken(), "");
                                } else {
                                    mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                                    mView.dismissDialog();
                                }
                            } else {
                                L.e(resultLoginBody.getErrmsg());
                                //提示服务器返回错误信息
                                mView.showMsg(resultLoginBody.getErrmsg());
                                mView.dismissDialog();
                            }
                        } else {
                            mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                            mView.dismissDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                        mView.dismissDialog();
                    }

                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    // Transport or stream errors land here instead of onNext, with the same
                    // message as a failed parse.
                    mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                    mView.dismissDialog();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Registration mirrors the login flow, but uses register_exception for bad or missing
            // responses and register_fail only for onError.
            mModel.register(account, pwd, new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                @Override
                public void onNext(@NonNull ResponseBody resultContent) {
                    try {
                        String data = GzipUtils.getReqData(resultContent);
                        ResultRegisterBody resultRegisterBody = JsonUtils.jsonToObject(data, ResultRegisterBody.class);
                        if (resultRegisterBody != null) {
                            if (resultRegisterBody.getStatus().equals("ok")) {
                                if (resultRegisterBody.getUser() != null) {
                                    AccountInfo accountInfo = new AccountInfo(
                                            resultRegisterBody.getUser().getId(),
                                            account, pwd,
                                            resultRegisterBody.getUser().getToken(),
                                            Utils.getString(Utils.getIdentifier("login_type_wk_account", "string")), "", System.currentTimeMillis());

                                    // Same order as login: routing through registerSuccess first,
                                    // then the shared session bookkeeping.
                                    registerSuccess(accountInfo,resultRegisterBody);

                                    registerOrLoginSuccess(resultRegisterBody.getUser().getId(), account, pwd,
                                            resultRegisterBody.getUser().getToken(), "");
                                } else {
                                    mView.showMsg(Utils.getString(Utils.getIdentifier("register_exception", "string")));
                                    mView.dismissDialog();
                                }
                            } else {
                                //提示服务器返回错误信息
                                mView.showMsg(resultRegisterBody.getErrmsg());
                                mView.dismissDialog();
                                L.e(resultRegisterBody.getErrmsg());
                            }
                        } else {
                            mView.showMsg(Utils.getString(Utils.getIdentifier("register_exception", "string")));
                            mView.dismissDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.showMsg(Utils.getString(Utils.getIdentifier("register_exception", "string")));
                        mView.dismissDialog();
                    }

                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    mView.showMsg(Utils.getString(Utils.getIdentifier("register_fail", "string")));
                    mView.dismissDialog();
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * Shared success bookkeeping for login and register. The token is stored globally in every
     * case, and the account row is written with the login_type_wk_account type; phone is always
     * empty from the callers here. AppConfig.sCurrentAccount is set only when a login callback is
     * registered, so without one the token changes but the current account does not.
     */
    private void registerOrLoginSuccess(String uid, String account, String pwd, String token, String phone) {
        AppConfig.sCurrentToken = token;

        mModel.insertAccountToDb(uid, account, pwd, token, Utils.getString(Utils.getIdentifier("login_type_wk_account", "string")), phone);
        LoginInfo loginInfo = new LoginInfo(uid, token);
        if (WyGameHandler.sICallbackLoginInfo != null) {
            AppConfig.sCurrentAccount = account;
            WyGameHandler.sICallbackLoginInfo.onSuccess(loginInfo);
        }
    }

    /**
     * Turns the server's action list into one route string and opens the matching screen. Each
     * subscribe action sets the subscribe flag, and a mobile or real_name action sets its kind,
     * upgraded to the _must form when force is 1. Repeated actions of one kind overwrite each
     * other, so the last one wins. A null type or force throws, which the caller's catch reports
     * as a network failure.
     */
    private void loginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {

        List<ResultLoginActions> resultLoginBodyActions = resultLoginBody.getActions();

        String mobileType = "";
        String realNameType = "";
        String actionType = "";
        boolean isSubscribeConnect = false;

        if (resultLoginBodyActions != null && resultLoginBodyActions.size() > 0) {
            for (ResultLoginActions action : resultLoginBodyActions) {
                if( action.getType().equals("subscribe")){
                    isSubscribeConnect = true;
                }
                if ( action.getType().equals("mobile")) {
                    mobileType = "mobile";
                    if (action.getForce().equals("1")) {
                        mobileType = "mobile_must";
                    }
                }else if( action.getType().equals("real_name")){
                    realNameType = "real_name";
                    if (action.getForce().equals("1")) {
                        realNameType = "real_name_must";
                    }
                }
            }

            // Joins both kinds with &, or uses the single one. For example, mobile with force 0
            // and real_name with force 1 give mobile&real_name_must, mobile alone with force 1
            // gives mobile_must, and no mobile or real_name action leaves the string empty.
            if (!mobileType.equals("") && !realNameType.equals("")) {
                actionType = mobileType + "&" + realNameType;
            } else if (!mobileType.equals("") || !realNameType.equals("")) {
                actionType = mobileType + realNameType;
            }
        }

        // Written on every success, so a response without a subscribe action resets the flag to
        // false.
        AppConfig.sIsSubscribeConnect = isSubscribeConnect;

        // Any route dismisses the dialog before switching screens; an empty route just closes the
        // activity.
        if (!actionType.equals("")) {
            mView.dismissDialog();
            switch (actionType){
                // Forced phone binding always opens the bind-phone screen, with the whole route
                // string passed on, whatever the real-name part is.
                case "mobile_must":
                    mView.showAskBindPhoneFragment(accountInfo,"mobile_must");
                    break;
                // Real name alone opens the real-name screen; the boolean says whether it is
                // forced.
                case "real_name_must":
                    mView.showRealNameFragment(accountInfo,true);
                    break;
                case "mobile_must&real_name_must":
                    mView.showAskBindPhoneFragment(accountInfo,"mobile_must&real_name_must");
                    break;
                case "mobile_must&real_name":
                    mView.showAskBindPhoneFragment(accountInfo,"mobile_must&real_name");
                    break;
                case "real_name":
                    mView.showRealNameFragment(accountInfo,false);
                    break;
                // Optional binding checks the stored no-remind state. When the key_no_remind_again
                // flag is true and fewer than 24 * 60 * 60 * 1000 = 86,400,000 ms have passed
                // since key_no_remind_again_time, the prompt is skipped. For example, a time
                // stored 3 hours ago skips it, while 25 hours ago shows it again.
                case "mobile":
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long bindRemindAgainTime= SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - bindRemindAgainTime < 24 * 60 * 60 * 1000L) {
                            mView.finishActivity();
                        }else
                            mView.showAskBindPhoneFragment(accountInfo,"mobile");
                    }else {
                        mView.showAskBindPhoneFragment(accountInfo,"mobile");
                    }
                    break;
                // With optional binding plus a real-name step, skipping the prompt goes straight
                // to the real-name screen instead of finishing.
                case "mobile&real_name":
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long bindRemindAgainTime= SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - bindRemindAgainTime < 24 * 60 * 60 * 1000L) {
                            mView.showRealNameFragment(accountInfo,false);
                        }else
                            mView.showAskBindPhoneFragment(accountInfo,"mobile&real_name");
                    }else {
                        mView.showAskBindPhoneFragment(accountInfo,"mobile&real_name");
                    }
                    break;
                // Same as above, but the real-name screen is opened as forced.
                case "mobile&real_name_must":
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long bindRemindAgainTime= SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - bindRemindAgainTime < 24 * 60 * 60 * 1000L) {
                            mView.showRealNameFragment(accountInfo,true);
                        }else
                            mView.showAskBindPhoneFragment(accountInfo,"mobile&real_name_must");
                    }else {
                        mView.showAskBindPhoneFragment(accountInfo,"mobile&real_name_must");
                    }
                    break;
                default:
                    mView.finishActivity();
                    break;
            }

        } else {
            mView.dismissDialog();
            mView.finishActivity();
        }
    }

    /**
     * Applies the same action rules as loginSuccess to the registration response, so the two must
     * change together to keep register and login routing alike.
     */
    private void registerSuccess(AccountInfo accountInfo, ResultRegisterBody resultRegisterBody) {

        List<ResultRegisterActions> resulRegisterActions = resultRegisterBody.getActions();

        String mobileType = "";
        String realNameType = "";
        String actionType = "";
        boolean isSubscribeConnect = false;

        if (resulRegisterActions != null && resulRegisterActions.size() > 0) {
            for (ResultRegisterActions action : resulRegisterActions) {
                if( action.getType().equals("subscribe")){
                    isSubscribeConnect = true;
                }
                if ( action.getType().equals("mobile")) {
                    mobileType = "mobile";
                    if (action.getForce().equals("1")) {
                        mobileType = "mobile_must";
                    }
                }else if( action.getType().equals("real_name")){
                    realNameType = "real_name";
                    if (action.getForce().equals("1")) {
                        realNameType = "real_name_must";
                    }
                }
            }

            // As in loginSuccess, real_name with force 1 alone gives real_name_must, which opens
            // the forced real-name screen.
            if (!mobileType.equals("") && !realNameType.equals("")) {
                actionType = mobileType + "&" + realNameType;
            } else if (!mobileType.equals("") || !realNameType.equals("")) {
                actionType = mobileType + realNameType;
            }
        }

        // Reset to false when registration lists no subscribe action.
        AppConfig.sIsSubscribeConnect = isSubscribeConnect;

        if (!actionType.equals("")) {
            mView.dismissDialog();
            switch (actionType){
                case "mobile_must":
                    mView.showAskBindPhoneFragment(accountInfo,"mobile_must");
                    break;
                case "real_name_must":
                    mView.showRealNameFragment(accountInfo,true);
                    break;
                case "mobile_must&real_name_must":
                    mView.showAskBindPhoneFragment(accountInfo,"mobile_must&real_name_must");
                    break;
                case "mobile_must&real_name":
                    mView.showAskBindPhoneFragment(accountInfo,"mobile_must&real_name");
                    break;
                case "real_name":
                    mView.showRealNameFragment(accountInfo,false);
                    break;
                case "mobile":
                    // Same 24-hour no-remind window as login: within 86,400,000 ms of
                    // key_no_remind_again_time, the optional bind prompt is skipped.
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long bindRemindAgainTime= SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - bindRemindAgainTime < 24 * 60 * 60 * 1000L) {
                            mView.finishActivity();
                        }else
                            mView.showAskBindPhoneFragment(accountInfo,"mobile");
                    }else {
                        mView.showAskBindPhoneFragment(accountInfo,"mobile");
                    }
                    break;
                case "mobile&real_name":
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long bindRemindAgainTime= SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - bindRemindAgainTime < 24 * 60 * 60 * 1000L) {
                            mView.showRealNameFragment(accountInfo,false);
                        }else
                            mView.showAskBindPhoneFragment(accountInfo,"mobile&real_name");
                    }else {
                        mView.showAskBindPhoneFragment(accountInfo,"mobile&real_name");
                    }
                    break;
                case "mobile&real_name_must":
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long bindRemindAgainTime= SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - bindRemindAgainTime < 24 * 60 * 60 * 1000L) {
                            mView.showRealNameFragment(accountInfo,true);
                        }else
                            mView.showAskBindPhoneFragment(accountInfo,"mobile&real_name_must");
                    }else {
                        mView.showAskBindPhoneFragment(accountInfo,"mobile&real_name_must");
                    }
                    break;
                default:
                    mView.finishActivity();
                    break;
            }

        } else {
            mView.dismissDialog();
            mView.finishActivity();
        }
    }

}
