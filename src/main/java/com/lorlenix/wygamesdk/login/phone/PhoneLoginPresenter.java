/*
 * Drives the phone-number login screen. It validates the number and code read from the view, asks
 * the model to send an SMS code or log in, and handles each reply in an anonymous RxJava Observer.
 * A successful login then runs two private steps in a fixed order. loginSuccess reads the reply's
 * actions list to choose a bind-phone or real-name screen, or to close the activity.
 * mobileLoginSuccess then writes the token to AppConfig, saves the account through the model and
 * reports uid and token to the WyGameHandler callback.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.bean.result.ResultSmsCode.ResultSmsCodeBody;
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

public class PhoneLoginPresenter implements PhoneLogin.Presenter {

    private PhoneLogin.Model mModel;
    private PhoneLogin.View mView;

    /**
     * The constructor hands this presenter to the view through setPresenter; no request is sent
     * until the view calls login() or getVerificationCode().
     */
    public PhoneLoginPresenter(PhoneLogin.View phoneLoginView, PhoneLogin.Model phoneLoginModel) {
        mModel = phoneLoginModel;
        mView = phoneLoginView;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * Checks run in order and stop at the first failure: empty number, then Utils.isMobile, then
     * empty code. The two number errors use showToast, while a missing code uses showMsg.
     * mModel.login is called only when every check passes.
     */
    @Override
    public void login() {
        final String phoneNum = mView.getPhoneNum();
        if (TextUtils.isEmpty(phoneNum)) {
            mView.showToast(Utils.getString(Utils.getIdentifier("phone_number_can_not_be_empty", "string")));
            return;
        }
        if (!Utils.isMobile(phoneNum)) {
            mView.showToast(Utils.getString(Utils.getIdentifier("please_enter_the_correct_phone_number", "string")));
            return;
        }

        String smsCode = mView.getVerificationCodeText();
        if (TextUtils.isEmpty(smsCode)) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_verification_code", "string")));
            return;
        }

        // phoneNum is final so the anonymous observer can pass it to mobileLoginSuccess, where it
        // is saved as the account's mobile number.
        mModel.login(phoneNum, smsCode, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody resultContent) {
                try {
                    // If the parse returns null, the generic failure branch runs. Any exception,
                    // such as a null status, ends in the catch with the same network-failure text.
                    String reqData = GzipUtils.getReqData(resultContent);
                    ResultLoginBody result = JsonUtils.jsonToObject(reqData, ResultLoginBody.class);
                    if (result != null) {
                        if (result.getStatus().equals("ok")) {
                            if (result.getUser() != null) {
                                //登录成功
                                AccountInfo accountInfo = new AccountInfo(result.getUser().getId(),
                                        result.getUser().getName(), result.getUser().getPassword(), result.getUser().getToken(),
                                        Utils.getString(Utils.getIdentifier("login_type_phone_verification_code", "string")), "", System.currentTimeMillis());
                                // loginSuccess receives an AccountInfo carrying the raw password
                                // from the reply and the current time in milliseconds. It chooses
                                // the next screen before mobileLoginSuccess stores the session,
                                // and an exception in either call is caught below.
                                loginSuccess(accountInfo, result);
                                mobileLoginSuccess(result.getUser().getId(), result.getUser().getName(), result.getUser().getPassword(), result.getUser().getToken(), phoneNum);
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                            }
                        } else {
                            L.e(result.getErrmsg());
                            // A non-ok status shows the server's errmsg as is.
                            mView.showMsg(result.getErrmsg());
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // An error reported through onError, before any usable reply, gets the same
                // network-failure text as a reply that cannot be parsed.
                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getVerificationCode() {
        final String phoneNum = mView.getPhoneNum();
        if (!Utils.isMobile(phoneNum)) {
            mView.showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_correct_phone_number", "string")));
            return;
        }

        mModel.getVerificationCode(phoneNum, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody resultContent) {
                try {
                    String reqData = GzipUtils.getReqData(resultContent);
                    ResultSmsCodeBody result = JsonUtils.jsonToObject(reqData, ResultSmsCodeBody.class);
                    if (result != null) {
                        // Only an "ok" status starts the view's countdown. A refusal shows the
                        // server's errmsg, while a null parse, any exception or onError shows
                        // verification_code_send_error, and in each of these cases the countdown
                        // is not started.
                        if (result.getStatus().equals("ok")) {
                            mView.showCountDown();
                            mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_sent", "string")));
                        } else {
                            L.e(result.getErrmsg());
                            mView.showMsg(result.getErrmsg());
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                mView.showMsg(Utils.getString(Utils.getIdentifier("verification_code_send_error", "string")));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Stores the token, saves the account and notifies the game. The saved password goes through
     * encryptMD5ToString first, while the AccountInfo given to the view keeps the raw value from
     * the response.
     */
    private void mobileLoginSuccess(String uid, String userName, String pwd, String token, String phone) {
        //保存当前token
        AppConfig.sCurrentToken = token;
        //保存账号信息到数据库
        mModel.insertAccountToDb(uid, userName, EncryptUtils.encryptMD5ToString(pwd), token, Utils.getString(Utils.getIdentifier("login_type_phone_verification_code", "string")), phone);
        //返回值给游戏开发者
        LoginInfo loginInfo = new LoginInfo(uid, token);
        // With no login callback registered, the token is still set and the account still saved,
        // but sCurrentAccount is left unchanged and the game receives no LoginInfo, which carries
        // only uid and token.
        if (WyGameHandler.sICallbackLoginInfo != null) {
            AppConfig.sCurrentAccount = userName;
            WyGameHandler.sICallbackLoginInfo.onSuccess(loginInfo);
        }
    }

    /**
     * Collapses the reply's actions list into one action key and routes on it.
     * AppConfig.sIsSubscribeConnect is written on every call, so it becomes false whenever the
     * latest reply has no "subscribe" entry.
     */
    private void loginSuccess(AccountInfo accountInfo, ResultLoginBody result) {
        List<ResultLoginActions> actions = result.getActions();
        String action = "";
        String bindMobiletype = "";
        String realNameType = "";
        boolean isSubscribeConnect = false;
        // A null or empty list leaves action empty, which finishes the activity at the end.
        if (actions != null && actions.size() > 0) {
            for (int i = 0; i < actions.size(); i++) {
                ResultLoginActions loginAction = actions.get(i);
                // Entries are read in order, and a later entry of the same type overwrites an
                // earlier one; for example, mobile with force "0" followed by mobile with force
                // "1" ends as "mobile_must". Types other than subscribe, mobile and real_name are
                // ignored.
                if (loginAction.getType().equals("subscribe")) {
                    isSubscribeConnect = true;
                }
                if (loginAction.getType().equals("mobile")) {
                    bindMobiletype = "mobile";
                    // Only a force of exactly "1" picks the mandatory variant; any other string
                    // keeps the optional one. A null force or type throws, and the login
                    // observer's catch then shows the network-failure text.
                    if (loginAction.getForce().equals("1")) {
                        bindMobiletype = "mobile_must";
                    }
                } else if (loginAction.getType().equals("real_name")) {
                    realNameType = "real_name";
                    if (loginAction.getForce().equals("1")) {
                        realNameType = "real_name_must";
                    }
                }
            }

            // The bind part always comes first, and "&" is added only when both parts are set. For
            // example, mobile with force "1" plus real_name with force "0" gives
            // "mobile_must&real_name", while real_name with force "1" alone gives
            // "real_name_must".
            if (!bindMobiletype.equals("") && !realNameType.equals("")) {
                action = bindMobiletype + "&" + realNameType;
            } else if (!bindMobiletype.equals("") || !realNameType.equals("")) {
                action = bindMobiletype + realNameType;
            }
        }

        AppConfig.sIsSubscribeConnect = isSubscribeConnect;
        if (!action.equals("")) {
            switch (action) {
                case "mobile":
                    //非强制绑定手机(弱绑定)
                    boolean bindMobileHasNoRemindAgain = SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false);
                    // The no-remind flag, whose key comes from the key_no_remind_again resource,
                    // hides the optional bind prompt for 24*60*60*1000 = 86,400,000 ms after the
                    // time stored under the literal key "key_no_remind_again_time". For example,
                    // if the flag was set 10 hours ago, 36,000,000 < 86,400,000, so the activity
                    // simply finishes.
                    if (bindMobileHasNoRemindAgain) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - beforeRemindAgainTime >= 24 * 60 * 60 * 1000) {
                            mView.showAskBindPhoneFragment(accountInfo, "mobile");
                        } else {
                            mView.finishActivity();
                        }
                    } else {
                        mView.showAskBindPhoneFragment(accountInfo, "mobile");
                    }
                    break;
                // Forced binding ignores the no-remind flag and always shows the prompt.
                case "mobile_must":
                    //强制绑定手机(强绑定)
                    mView.showAskBindPhoneFragment(accountInfo, "mobile_must");
                    break;
                case "real_name":
                    //非强制实名
                    mView.showRealNameFragment(accountInfo, false);
                    break;
                case "real_name_must":
                    //强制实名
                    mView.showRealNameFragment(accountInfo, true);
                    break;
                case "mobile&real_name":
                    //非强制绑定手机(弱绑定)加非强制实名认证
                    boolean bindMobileHasNoRemindAgainRealName = SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false);
                    // While the bind prompt is suppressed, the flow moves on to the optional
                    // real-name screen instead of finishing, so the real-name step is still
                    // offered.
                    if (bindMobileHasNoRemindAgainRealName) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - beforeRemindAgainTime >= 24 * 60 * 60 * 1000) {
                            // The full combined key is passed, so the real-name requirement
                            // travels with the bind screen.
                            mView.showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                        } else {
                            mView.showRealNameFragment(accountInfo, false);
                        }
                    } else {
                        mView.showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                    }
                    break;
                case "mobile_must&real_name":
                    //强制绑定手机(强绑定)加非强制实名认证
                    mView.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name");
                    break;
                case "mobile&real_name_must":
                    //非强制绑定手机(弱绑定)加强制实名认证
                    boolean bindMobileHasNoRemindAgainRealNameMust = SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false);
                    // Same one-day check as above, but here the fallback is the forced real-name
                    // screen.
                    if (bindMobileHasNoRemindAgainRealNameMust) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - beforeRemindAgainTime >= 24 * 60 * 60 * 1000) {
                            mView.showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                        } else {
                            mView.showRealNameFragment(accountInfo, true);
                        }
                    } else {
                        mView.showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                    }
                    break;
                case "mobile_must&real_name_must":
                    //强制绑定手机(强绑定)加强制实名认证
                    mView.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name_must");
                    break;
                default:
                    mView.finishActivity();
                    break;
            }
        } else {
            // No bind or real-name action was found, so the activity is finished with no extra
            // step.
            mView.finishActivity();
        }
    }

}
