/*
 * Drives the login screen and handles what a successful login returns. start chooses the
 * first-login screen or a dialog, depending on whether any account is stored, and loginLastAccount
 * sends a token-check login for the stored account through LoginDataSource. handleLoginResult runs
 * after a successful login reply. It stores the token and the account, merges the reply's actions
 * into one action string and records the subscribe flag. It then tells the game's login callback,
 * and finally shows a phone-binding or real-name screen or finishes the activity. The state it
 * shares with the rest of the SDK is the static fields on AppConfig and WyGameHandler.
 */
package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import java.util.List;

public class DataSourceLoginPresenter implements Login.Presenter{

    Login.View view;
    private LoginDataSource model;

    /**
     * The presenter registers itself with the view during construction, so the view can call back
     * into it as soon as this constructor returns.
     */
    public DataSourceLoginPresenter(Login.View view, LoginDataSource model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    /**
     * When no login callback is registered this does nothing, and sCurrentAccount is not updated
     * either. When one is registered, the game receives only the uid and the token.
     */
    private void notifyLoginSuccess(AccountInfo accountInfo) {
        if (WyGameHandler.sICallbackLoginInfo != null) {
            AppConfig.sCurrentAccount = accountInfo.getAccount();
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
            WyGameHandler.sICallbackLoginInfo.onSuccess(loginInfo);
        }
    }

    /**
     * The token and the stored account are updated before the actions are read, so both are saved
     * even when a bind or real-name prompt follows.
     */
    void handleLoginResult(AccountInfo accountInfo, ResultLoginBody body) {
        view.dismissDialog();
        AppConfig.sCurrentToken = accountInfo.getToken();
        model.saveAccount(accountInfo);

        List<ResultLoginActions> actions = body.getActions();
        String action = "";
        String mobile = "";
        String realName = "";
        boolean subscribe = false;

        if (actions != null && actions.size() > 0) {
            // Each mobile or real_name item overwrites the value set by an earlier item of the
            // same type, so with duplicates the last item's force flag decides. A force of "1"
            // selects the _must variant.
            for (ResultLoginActions item : actions) {
                if (item.getType().equals("subscribe")) {
                    subscribe = true;
                }
                if (item.getType().equals("mobile")) {
                    mobile = "mobile";
                    if (item.getForce().equals("1")) {
                        mobile = "mobile_must";
                    }
                } else if (item.getType().equals("real_name")) {
                    realName = "real_name";
                    if (item.getForce().equals("1")) {
                        realName = "real_name_must";
                    }
                }
            }
            // With both present the result joins them, for example "mobile_must" and "real_name"
            // give "mobile_must&real_name". With only one present the other is empty, so plain
            // concatenation yields that one alone.
            if (!mobile.equals("") && !realName.equals("")) {
                action = mobile + "&" + realName;
            } else if (!mobile.equals("") || !realName.equals("")) {
                action = mobile + realName;
            }
        }

        // The subscribe flag is set before notifyLoginSuccess, so it already holds when the game's
        // onSuccess runs.
        AppConfig.sIsSubscribeConnect = subscribe;
        // The game is told of the successful login before any prompt is shown, so the prompts
        // below never delay the callback.
        notifyLoginSuccess(accountInfo);

        if (!action.equals("")) {
            // an optional phone-binding prompt is skipped for 24 hours after "don't remind again"
            switch (action) {
                case "mobile":
                    if (SharedPrefUtils.getInstance().getBoolean(
                            Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")),
                            false)) {
                        long lastTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        long curTime = System.currentTimeMillis();
                        // For example, if "don't remind again" was set 3,600,000 ms (one hour)
                        // earlier, the difference is below 86,400,000, so the loop breaks and the
                        // activity finishes with no prompt.
                        if (curTime - lastTime < 86400000) {
                            break;
                        }
                    }
                    view.showAskBindPhoneFragment(accountInfo, "mobile");
                    return;
                case "real_name":
                    view.showRealNameFragment(accountInfo, false);
                    return;
                case "mobile_must":
                    view.showAskBindPhoneFragment(accountInfo, "mobile_must");
                    return;
                case "real_name_must":
                    view.showRealNameFragment(accountInfo, true);
                    return;
                // While the phone prompt is suppressed, this combination goes straight to the
                // forced real-name screen instead of the bind screen.
                case "mobile&real_name_must":
                    if (SharedPrefUtils.getInstance().getBoolean(
                            Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")),
                            false)) {
                        long lastTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        long curTime = System.currentTimeMillis();
                        if (curTime - lastTime < 86400000) {
                            view.showRealNameFragment(accountInfo, true);
                            return;
                        }
                    }
                    view.showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                    return;
                case "mobile&real_name":
                    if (SharedPrefUtils.getInstance().getBoolean(
                            Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")),
                            false)) {
                        long lastTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        long curTime = System.currentTimeMillis();
                        if (curTime - lastTime < 86400000) {
                            // When the optional phone prompt is suppressed, the optional real-name
                            // screen is still shown.
                            view.showRealNameFragment(accountInfo, false);
                            return;
                        }
                    }
                    view.showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                    return;
                // Forced phone binding ignores the don't-remind flag entirely.
                case "mobile_must&real_name_must":
                    view.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name_must");
                    return;
                case "mobile_must&real_name":
                    view.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name");
                    return;
            }
        }
        // This is reached only for an empty action or a suppressed plain "mobile" prompt.
        view.finishActivity();
    }

    /**
     * The account's own name and password are sent with the given login type, and the reply goes
     * to a LoginObserver built with this presenter and the account.
     */
    private void requestLoginWithType(AccountInfo accountInfo, String type) {
        model.login(accountInfo.getAccount(),
                accountInfo.getPwd(),
                type,
                new LoginObserver(this, accountInfo));
    }

    @Override
    public void start() {
        // With no stored account the first-login screen is shown; otherwise only the dialog is
        // shown.
        if (model.isAccountEmpty()) {
            view.showFirstLoginFragment();
        } else {
            view.showDialog();
        }
    }

    @Override
    public void loginLastAccount() {
        AccountInfo currentAccount = model.getLastAccount();
        // The login type is read from a string resource by name rather than written here as a
        // literal.
        String loginType = Utils.getString(
                Utils.getIdentifier("login_type_check_token", "string"));
        // The stored token is placed in AppConfig before the request is sent.
        AppConfig.sCurrentToken = currentAccount.getToken();
        requestLoginWithType(currentAccount, loginType);
    }

    @Override
    public void switchLoggedinAccount() {
        AccountInfo accountInfo = model.getLastAccount();
        view.showSwitchLoggedinAccountFragment(accountInfo);
    }

    @Override
    public void changePwd() {
        view.showChangePwdFragment();
    }

    @Override
    public void bindMobile() {
        view.showBindMobileFragment();
    }


}
