/*
 * Presenter for the account switch popup. It lists stored accounts, deletes them by uid, and logs
 * in again with a chosen account's saved credentials. On success, onLoginSuccess saves the account
 * and sets the global token, subscribe flag and current account. It then notifies the game's login
 * callback and folds the server's actions into one actionType string. That string picks the next
 * screen: phone binding, real-name verification, or closing the activity.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import java.util.List;

/**
 * 切换账号管理器，用于处理下拉账号列表点击按钮的业务逻辑
 */
public class SwitchAccountPresenter implements SwitchLoggedinAccount.Presenter {

    SwitchLoggedinAccount.View view;

    private LoggedinAccountModel model;

    public SwitchAccountPresenter(SwitchLoggedinAccount.View view, LoggedinAccountModel model) {
        this.view = view;
        this.model = model;
        // The view is wired to this presenter before the constructor returns, so it can call back
        // at once.
        this.view.setPresenter(this);
    }

    /**
     * The accountInfo passed in must already carry the uid and token to persist. The
     * resultLoginBody must be non-null, because its actions are read without a check. The dialog
     * is dismissed before anything else happens.
     */
    void onLoginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        view.dismissDialog();

        AppConfig.sCurrentToken = accountInfo.getToken();
        model.saveAccount(accountInfo);

        String actionType = "";
        List<ResultLoginActions> resultLoginBodyActions = resultLoginBody.getActions();
        String mobileType = "";
        String realNameType = "";
        boolean isSubscribeConnect = false;
        // With a null or empty actions list, actionType stays empty and the method ends by
        // finishing the activity.
        if (resultLoginBodyActions != null && resultLoginBodyActions.size() > 0) {
            for (ResultLoginActions action : resultLoginBodyActions) {
                if (action.getType().equals("subscribe")) {
                    isSubscribeConnect = true;
                }
                if (action.getType().equals("mobile")) {
                    //绑定手机
                    mobileType = "mobile";
                    // A force value of "1" upgrades the step to its _must form. If several actions
                    // share a type, the last one wins.
                    if (action.getForce().equals("1")) {
                        mobileType = "mobile_must";
                    }
                } else if (action.getType().equals("real_name")) {
                    //实名认证
                    realNameType = "real_name";
                    if (action.getForce().equals("1")) {
                        realNameType = "real_name_must";
                    }
                }
            }

            // Example: a forced mobile action plus a plain real_name action gives
            // "mobile_must&real_name". A plain real_name action alone gives "real_name".
            if (!mobileType.equals("") && !realNameType.equals("")) {
                actionType = mobileType + "&" + realNameType;
            } else if (mobileType.equals("") && realNameType.equals("")) {
                actionType = "";
            } else {
                actionType = mobileType + realNameType;
            }
        }
        // Written on every login, so a flag left by an earlier account is cleared when this
        // response has no subscribe action.
        AppConfig.sIsSubscribeConnect = isSubscribeConnect;

        LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
        // sCurrentAccount is only updated when the game has registered a login callback.
        if (WyGameHandler.sICallbackLoginInfo != null) {
            //登录回调
            AppConfig.sCurrentAccount = accountInfo.getAccount();
            WyGameHandler.sICallbackLoginInfo.onSuccess(loginInfo);
        }

        if (!actionType.equals("")) {
            switch (actionType) {
                case "mobile":
                    //绑定手机
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if ((System.currentTimeMillis() - beforeRemindAgainTime) < 86400000) {
                            view.finishActivity();
                            // This break leaves the switch, so the phone prompt below is not
                            // shown.
                            break;
                        }
                    }
                    view.showAskBindPhoneFragment(accountInfo, "mobile");
                    break;
                case "real_name_must":
                    view.showRealNameFragment(accountInfo, true);
                    break;
                case "real_name":
                    view.showRealNameFragment(accountInfo, false);
                    break;
                case "mobile&real_name":
                    //只有先绑定手机
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if ((System.currentTimeMillis() - beforeRemindAgainTime) < 86400000) {
                            view.showRealNameFragment(accountInfo, false);
                            break;
                        }
                    }
                    view.showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                    break;
                case "mobile&real_name_must":
                    //先绑定手机
                    if (SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false)) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if ((System.currentTimeMillis() - beforeRemindAgainTime) < 86400000) {
                            view.showRealNameFragment(accountInfo, true);
                            break;
                        }
                    }
                    view.showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                    break;
                // Forced phone binding ignores the no-remind setting, and so do the two combined
                // forced-phone cases below.
                case "mobile_must":
                    view.showAskBindPhoneFragment(accountInfo, "mobile_must");
                    break;
                case "mobile_must&real_name":
                    view.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name");
                    break;
                case "mobile_must&real_name_must":
                    view.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name_must");
                    break;
                default:
                    view.finishActivity();
                    break;
            }
        } else {
            view.finishActivity();
        }
    }

    private void loginWithType(final AccountInfo accountInfo, String loginType) {
        // The result goes to a SwitchAccountLoginObserver built with this presenter and the same
        // account object.
        model.login(accountInfo.getAccount(), accountInfo.getPwd(), loginType, new SwitchAccountLoginObserver(this, accountInfo));
    }

    @Override
    public void start() {
    }

    @Override
    public void checkTokenOrLogin(final AccountInfo accountInfo) {
        // The stored token becomes the global token before the request is sent. onLoginSuccess
        // sets it again from accountInfo.
        AppConfig.sCurrentToken = accountInfo.getToken();

        // Every switch uses the login type read from the login_type_wk_account string resource.
        String loginType = Utils.getString(Utils.getIdentifier("login_type_wk_account", "string"));
        loginWithType(accountInfo, loginType);
    }

    @Override
    public void deleteAccount(String uid) {
        model.deleteAccount(uid);
    }

    @Override
    public void getLoggedinAccountListShowPopupView() {
        // The list is read again from the model on each call, so the popup reflects deletions
        // already made.
        view.initPopupViewAndShow(model.getLoggedinAccountList());
    }
}
