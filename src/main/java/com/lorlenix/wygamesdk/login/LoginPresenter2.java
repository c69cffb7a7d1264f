package com.lorlenix.wygamesdk.login;

import com.lorlenix.wygamesdk.appstate.AppConfig2;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResulLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.GameStateHolder;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils2;

import java.util.List;

public class LoginPresenter2 implements LoginPresenterContract{

    LoginFlowView view;
    private LoginDataSource model;

    public LoginPresenter2(LoginFlowView view, LoginDataSource model) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
    }

    private void notifyLoginSuccess(AccountInfo accountInfo) {
        if (GameStateHolder.loginListener != null) {
            AppConfig2.currentAccount = accountInfo.getAccount();
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
            GameStateHolder.loginListener.onSuccess(loginInfo);
        }
    }

    void handleLoginResult(AccountInfo accountInfo, ResultLoginBody body) {
        view.dismissDialog();
        AppConfig2.currentToken = accountInfo.getToken();
        model.saveAccount(accountInfo);

        List<ResulLoginActions> actions = body.getActions();
        String action = "";
        String mobile = "";
        String realName = "";
        boolean subscribe = false;

        if (actions != null && actions.size() > 0) {
            for (ResulLoginActions item : actions) {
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
            if (!mobile.equals("") && !realName.equals("")) {
                action = mobile + "&" + realName;
            } else if (!mobile.equals("") || !realName.equals("")) {
                action = mobile + realName;
            }
        }

        AppConfig2.hasSubscribe = subscribe;
        notifyLoginSuccess(accountInfo);

        if (!action.equals("")) {
            // an optional phone-binding prompt is skipped for 24 hours after "don't remind again"
            switch (action) {
                case "mobile":
                    if (SharedPrefUtils2.getInstance().getBoolean(
                            ResourceUtils.getString(ResourceUtils.getIdentifier("key_no_remind_again", "string")),
                            false)) {
                        long lastTime = SharedPrefUtils2.getInstance().getLong("key_no_remind_again_time");
                        long curTime = System.currentTimeMillis();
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
                case "mobile&real_name_must":
                    if (SharedPrefUtils2.getInstance().getBoolean(
                            ResourceUtils.getString(ResourceUtils.getIdentifier("key_no_remind_again", "string")),
                            false)) {
                        long lastTime = SharedPrefUtils2.getInstance().getLong("key_no_remind_again_time");
                        long curTime = System.currentTimeMillis();
                        if (curTime - lastTime < 86400000) {
                            view.showRealNameFragment(accountInfo, true);
                            return;
                        }
                    }
                    view.showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                    return;
                case "mobile&real_name":
                    if (SharedPrefUtils2.getInstance().getBoolean(
                            ResourceUtils.getString(ResourceUtils.getIdentifier("key_no_remind_again", "string")),
                            false)) {
                        long lastTime = SharedPrefUtils2.getInstance().getLong("key_no_remind_again_time");
                        long curTime = System.currentTimeMillis();
                        if (curTime - lastTime < 86400000) {
                            view.showRealNameFragment(accountInfo, false);
                            return;
                        }
                    }
                    view.showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                    return;
                case "mobile_must&real_name_must":
                    view.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name_must");
                    return;
                case "mobile_must&real_name":
                    view.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name");
                    return;
            }
        }
        view.finishActivity();
    }

    private void requestLoginWithType(AccountInfo accountInfo, String type) {
        model.login2(accountInfo.getAccount(),
                accountInfo.getPwd(),
                type,
                new LoginObserver(this, accountInfo));
    }

    @Override
    public void start() {
        if (model.isAccountEmpty()) {
            view.showFirstLoginFragment();
        } else {
            view.showDialog();
        }
    }

    @Override
    public void loginLastAccount() {
        AccountInfo currentAccount = model.getLastAccount();
        String loginType = ResourceUtils.getString(
                ResourceUtils.getIdentifier("login_type_check_token", "string"));
        AppConfig2.currentToken = currentAccount.getToken();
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
