/*
 * Drives the login flow between the view and the model. start shows either the first-login
 * fragment or the progress dialog. loginLastAccount logs in the most recent stored account again,
 * decodes the reply and, on success, saves the new uid and token, notifies the game's login
 * callback and then routes to phone binding or real-name verification according to the server's
 * actions. Every failure path dismisses the dialog and falls back to the switch-account fragment.
 * The current token, current account and subscribe flag are shared through static AppConfig
 * fields.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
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

public class LoginPresenter implements Login.Presenter {

    private Login.View mView;

    private Login.Model mModel;

    /**
     * The presenter registers itself with the view here, so the view already holds its presenter
     * before start is called.
     */
    public LoginPresenter(Login.View view, Login.Model model) {
        this.mView = view;
        this.mModel = model;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        if (mModel.isFirstLogin()) {
            mView.showFirstLoginFragment();
        } else {
            mView.showDialog();
        }
    }

    @Override
    public void loginLastAccount() {
        AccountInfo accountInfo = mModel.getLastLoginAccount();
        String loginType = Utils.getString(Utils.getIdentifier("login_type_check_token", "string"));
        // The saved token is published before the request is sent. On success, loginSuccess
        // replaces it with the token the server returns.
        AppConfig.sCurrentToken = accountInfo.getToken();
        login(accountInfo, loginType);
    }

    @Override
    public void switchLoggedinAccount() {
        AccountInfo accountInfo = mModel.getLastLoginAccount();
        mView.showSwitchLoggedinAccountFragment(accountInfo);
    }

    @Override
    public void changePwd() {
        mView.showChangePwdFragment();
    }

    @Override
    public void bindMobile() {
        mView.showBindMobileFragment();
    }

    private void login(AccountInfo accountInfo, String loginType) {
        // The observer captures accountInfo and changes it in place on success, so the same object
        // is later saved and shown in the fallback fragments.
        mModel.login(accountInfo.getAccount(), accountInfo.getPwd(), loginType,
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody resultContent) {
                        try {
                            // An exception from decoding or parsing (or a missing status or force)
                            // takes the network-error path below.
                            String result = GzipUtils.getReqData(resultContent);
                            ResultLoginBody resultLoginBody = JsonUtils.jsonToObject(result, ResultLoginBody.class);

                            if (resultLoginBody != null) {
                                // Only the exact status "ok" counts as success. Any other status
                                // shows the server's errmsg and falls back to switching accounts.
                                if (resultLoginBody.getStatus().equals("ok")) {
                                    if (resultLoginBody.getUser() != null) {
                                        // The uid and token from the reply overwrite the stored
                                        // values, so the database write in loginSuccess stores the
                                        // fresh token.
                                        accountInfo.setUid(resultLoginBody.getUser().getId());
                                        accountInfo.setToken(resultLoginBody.getUser().getToken());
                                        loginSuccess(accountInfo, resultLoginBody);
                                    } else {
                                        mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                                        mView.dismissDialog();
                                        mView.showSwitchLoggedinAccountFragment(accountInfo);
                                    }
                                } else {
                                    mView.showMsg(resultLoginBody.getErrmsg());
                                    mView.dismissDialog();
                                    mView.showSwitchLoggedinAccountFragment(accountInfo);
                                    L.e(resultLoginBody.getErrmsg());
                                }
                            } else {
                                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                                mView.dismissDialog();
                                mView.showSwitchLoggedinAccountFragment(accountInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Routing to onError gives a decoding failure the same message, dialog
                            // dismissal and switch-account fallback as a transport failure.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                        mView.dismissDialog();
                        mView.showSwitchLoggedinAccountFragment(accountInfo);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        // The dialog is dismissed first because every branch below ends by showing a fragment or
        // finishing the activity.
        mView.dismissDialog();
        AppConfig.sCurrentToken = accountInfo.getToken();
        mModel.updateAccountToDb(accountInfo);
        List<ResultLoginActions> resultLoginBodyActions = resultLoginBody.getActions();
        String actionType = "";
        String realNameType = "";
        boolean isSubscribeConnect = false;
        // The loop folds the actions into one key. A mobile action sets actionType to "mobile", or
        // to "mobile_must" when force is "1", and a real_name action sets realNameType the same
        // way. A later action of the same type replaces an earlier one, and a subscribe action
        // only sets the flag.
        if (resultLoginBodyActions != null && resultLoginBodyActions.size() > 0) {
            for (ResultLoginActions action : resultLoginBodyActions) {
                if (action.getType().equals("subscribe")) {
                    isSubscribeConnect = true;
                }
                if (action.getType().equals("mobile")) {
                    actionType = "mobile";
                    if (action.getForce().equals("1")) {
                        actionType += "_must";
                    }
                } else if (action.getType().equals("real_name")) {
                    realNameType = "real_name";
                    if (action.getForce().equals("1")) {
                        realNameType += "_must";
                    }
                }
            }
            // For example, mobile with force "1" plus real_name with force "0" gives
            // "mobile_must&real_name". A lone real_name with force "1" gives "real_name_must",
            // because actionType was empty.
            if (!actionType.equals("") && !realNameType.equals("")) {
                actionType += "&";
                actionType += realNameType;
            } else if (!actionType.equals("") || !realNameType.equals("")) {
                actionType += realNameType;
            }
        }
        // The flag is written on every successful login, so a login without a subscribe action
        // clears a value left by an earlier one.
        AppConfig.sIsSubscribeConnect = isSubscribeConnect;
        // The game is told of success before any binding or real-name step, so those steps do not
        // hold back the callback.
        callBackCpSuccess(accountInfo);
        if (!actionType.equals("")) {
            switch (actionType) {
                case "mobile":
                    // For optional binding, a stored no-remind-again choice suppresses the phone
                    // prompt for 24 hours (86,400,000 ms) from the saved time. After that the
                    // prompt is shown again.
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long time = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - time >= 24 * 60 * 60 * 1000L) {
                            mView.showAskBindPhoneFragment(accountInfo, "mobile");
                        } else {
                            // Within that window an optional mobile-only prompt is skipped
                            // entirely and login ends.
                            mView.finishActivity();
                        }
                    } else {
                        mView.showAskBindPhoneFragment(accountInfo, "mobile");
                    }
                    break;
                case "real_name":
                    mView.showRealNameFragment(accountInfo, false);
                    break;
                // A forced phone binding ignores the no-remind-again setting.
                case "mobile_must&real_name":
                    mView.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name");
                    break;
                case "mobile&real_name":
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long time = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - time >= 24 * 60 * 60 * 1000L) {
                            mView.showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                        } else {
                            // When the phone prompt is skipped here, the optional real-name step
                            // is still shown.
                            mView.showRealNameFragment(accountInfo, false);
                        }
                    } else {
                        mView.showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                    }
                    break;
                case "mobile_must":
                    mView.showAskBindPhoneFragment(accountInfo, "mobile_must");
                    break;
                case "real_name_must":
                    mView.showRealNameFragment(accountInfo, true);
                    break;
                case "mobile&real_name_must":
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long time = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - time >= 24 * 60 * 60 * 1000L) {
                            mView.showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                        } else {
                            // When the phone prompt is skipped here, the forced real-name step is
                            // still shown.
                            mView.showRealNameFragment(accountInfo, true);
                        }
                    } else {
                        mView.showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                    }
                    break;
                case "mobile_must&real_name_must":
                    mView.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name_must");
                    break;
                default:
                    mView.finishActivity();
                    break;
            }
        } else {
            mView.finishActivity();
        }
    }

    private void callBackCpSuccess(AccountInfo accountInfo) {
        // The game's callback is optional. Without it, sCurrentAccount is not updated either.
        if (WyGameHandler.sICallbackLoginInfo != null) {
            AppConfig.sCurrentAccount = accountInfo.getAccount();
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
            WyGameHandler.sICallbackLoginInfo.onSuccess(loginInfo);
        }
    }

    /**
     * Reports failure to the game's callback with the login_fail resource text, then closes the
     * screen whether or not a callback is set.
     */
    private void loginFail() {
        mView.dismissDialog();
        if (WyGameHandler.sICallbackLoginInfo != null) {
            WyGameHandler.sICallbackLoginInfo.onFail(Utils.getString(Utils.getIdentifier("login_fail", "string")));
        }
        mView.finishActivity();
    }
}
