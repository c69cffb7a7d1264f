/*
 * Runs the phone-number login screen and leaves each server reply to a separate observer class.
 * login() gives the model a LoginResponseObserver, and getVerificationCode() gives it a
 * SmsCodeResponseObserver; both hold this presenter. Those observers use the package-private view
 * field, and after a good login they call handleLoginResult and then onLoginSuccess.
 * handleLoginResult maps the reply's actions to a bind-phone or real-name screen or closes the
 * activity. onLoginSuccess writes the token to AppConfig, saves the account through the model and
 * notifies the game callback.
 */
package com.lorlenix.wygamesdk.login.phone;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginActions;
import com.lorlenix.wygamesdk.bean.result.ResultLogin.ResultLoginBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.EncryptUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import java.util.List;

public class PhoneLoginPresenterImpl implements PhoneLogin.Presenter {

    private PhoneLoginModelContract model;
    /**
     * Package-private so that the response observers in this package can show messages and route
     * screens on the same view.
     */
    PhoneLogin.View view;

    /**
     * setPresenter hands this object to the view; requests go out only when the view calls login()
     * or getVerificationCode().
     */
    public PhoneLoginPresenterImpl(PhoneLogin.View phoneLoginView, PhoneLoginModelContract phoneLoginModel) {
        model = phoneLoginModel;
        view = phoneLoginView;
        view.setPresenter(this);
    }

    /**
     * Builds one action key from the reply's actions list and routes on it.
     * AppConfig.sIsSubscribeConnect is rewritten on every call and is true only if some entry has
     * type "subscribe".
     */
    final void handleLoginResult(AccountInfo accountInfo, ResultLoginBody result) {
        List<ResultLoginActions> actions = result.getActions();
        String action = "";
        String bindMobiletype = "";
        String realNameType = "";
        boolean isSubscribeConnect = false;
        // A null or empty list leaves action empty, which finishes the activity.
        if (actions != null && actions.size() > 0) {
            for (int i = 0; i < actions.size(); i++) {
                ResultLoginActions loginAction = actions.get(i);
                // Entries are read in order, and a later entry of the same type overwrites an
                // earlier one; for example, real_name with force "1" followed by real_name with
                // force "0" ends as "real_name". Other types are skipped.
                if (loginAction.getType().equals("subscribe")) {
                    isSubscribeConnect = true;
                }
                if (loginAction.getType().equals("mobile")) {
                    bindMobiletype = "mobile";
                    // force must equal "1" exactly to choose the mandatory variant. A null force
                    // or type throws, and LoginResponseObserver's catch then shows the
                    // network-failure message.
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

            // Example: mobile with force "0" and real_name with force "1" give
            // "mobile&real_name_must". The bind part always comes first, and a single part has no
            // "&".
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
                    // The no-remind flag hides the optional bind prompt for 24*60*60*1000 =
                    // 86,400,000 ms after the time saved under "key_no_remind_again_time". For
                    // example, 30 hours later (108,000,000 ms) the prompt is shown again.
                    if (bindMobileHasNoRemindAgain) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - beforeRemindAgainTime >= 24 * 60 * 60 * 1000) {
                            view.showAskBindPhoneFragment(accountInfo, "mobile");
                        } else {
                            view.finishActivity();
                        }
                    } else {
                        view.showAskBindPhoneFragment(accountInfo, "mobile");
                    }
                    break;
                // Forced binding never checks the no-remind flag.
                case "mobile_must":
                    //强制绑定手机(强绑定)
                    view.showAskBindPhoneFragment(accountInfo, "mobile_must");
                    break;
                case "real_name":
                    //非强制实名
                    view.showRealNameFragment(accountInfo, false);
                    break;
                case "real_name_must":
                    //强制实名
                    view.showRealNameFragment(accountInfo, true);
                    break;
                case "mobile&real_name":
                    //非强制绑定手机(弱绑定)加非强制实名认证
                    boolean bindMobileHasNoRemindAgainRealName = SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false);
                    // While the bind prompt is suppressed, the optional real-name screen is shown
                    // instead of finishing.
                    if (bindMobileHasNoRemindAgainRealName) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if (System.currentTimeMillis() - beforeRemindAgainTime >= 24 * 60 * 60 * 1000) {
                            view.showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                        } else {
                            view.showRealNameFragment(accountInfo, false);
                        }
                    } else {
                        view.showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                    }
                    break;
                case "mobile_must&real_name":
                    //强制绑定手机(强绑定)加非强制实名认证
                    view.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name");
                    break;
                case "mobile&real_name_must":
                    //非强制绑定手机(弱绑定)加强制实名认证
                    boolean bindMobileHasNoRemindAgainRealNameMust = SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils.getIdentifier("key_no_remind_again", "string")), false);
                    if (bindMobileHasNoRemindAgainRealNameMust) {
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        // Same day-long check; the fallback here is the forced real-name screen.
                        if (System.currentTimeMillis() - beforeRemindAgainTime >= 24 * 60 * 60 * 1000) {
                            view.showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                        } else {
                            view.showRealNameFragment(accountInfo, true);
                        }
                    } else {
                        view.showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                    }
                    break;
                case "mobile_must&real_name_must":
                    //强制绑定手机(强绑定)加强制实名认证
                    view.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name_must");
                    break;
                default:
                    view.finishActivity();
                    break;
            }
        } else {
            // No bind or real-name action, so the activity is closed.
            view.finishActivity();
        }
    }

    /**
     * Called after handleLoginResult. The token is always stored, and the password is saved only
     * after encryptMD5ToString. sCurrentAccount is set only when a game callback is registered.
     */
    final void onLoginSuccess(String uid, String account, String pwd, String token, String phone) {
        //保存当前token
        AppConfig.sCurrentToken = token;
        //保存账号信息到数据库
        model.insertAccountToDb(uid, account, EncryptUtils.encryptMD5ToString(pwd), token, Utils.getString(Utils.getIdentifier("login_type_phone_verification_code", "string")), phone);
        //返回值给游戏开发者
        LoginInfo loginInfo = new LoginInfo(uid, token);
        // Without a registered game callback, the token and account are still saved, but the game
        // gets no LoginInfo.
        if (WyGameHandler.sICallbackLoginInfo != null) {
            AppConfig.sCurrentAccount = account;
            WyGameHandler.sICallbackLoginInfo.onSuccess(loginInfo);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void login() {
        final String phoneNum = view.getPhoneNum();
        if (TextUtils.isEmpty(phoneNum)) {
            view.showToast(Utils.getString(Utils.getIdentifier("phone_number_can_not_be_empty", "string")));
            return;
        }
        if (!Utils.isMobile(phoneNum)) {
            view.showToast(Utils.getString(Utils.getIdentifier("please_enter_the_correct_phone_number", "string")));
            return;
        }

        String smsCode = view.getVerificationCodeText();
        if (TextUtils.isEmpty(smsCode)) {
            view.showMsg(Utils.getString(Utils.getIdentifier("please_enter_verification_code", "string")));
            return;
        }

        // phoneNum travels inside the observer and is later saved as the account's mobile number.
        model.login(phoneNum, smsCode, new LoginResponseObserver(this, phoneNum));
    }

    @Override
    public void getVerificationCode() {
        final String phoneNum = view.getPhoneNum();
        // Only Utils.isMobile gates the number here, and its message goes through showMsg rather
        // than a toast.
        if (!Utils.isMobile(phoneNum)) {
            view.showMsg(Utils.getString(Utils.getIdentifier("please_enter_the_correct_phone_number", "string")));
            return;
        }

        model.getVerificationCode(phoneNum, new SmsCodeResponseObserver(this));
    }
}
