/*
 * Presenter for the switch-account screen built on SwitchLoggedinAccount.Model. It shows stored
 * accounts in a popup, deletes them by uid, and logs in again with a chosen account's saved
 * credentials. The anonymous Observer unpacks the gzip response and checks the status and user,
 * then hands off to loginSuccess. loginSuccess saves the account, sets the global token, subscribe
 * flag and current account, notifies the game's login callback, and picks the next screen from the
 * server's actions. Every failure path shows a message and dismisses the dialog.
 */
package com.lorlenix.wygamesdk.login.second.select;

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

public class SwitchLoggedinAccountPresenter implements SwitchLoggedinAccount.Presenter{
    private SwitchLoggedinAccount.View mView;
    private SwitchLoggedinAccount.Model mModel;

    public SwitchLoggedinAccountPresenter(SwitchLoggedinAccount.View view, SwitchLoggedinAccount.Model model) {
        mView = view;
        mModel = model;
        // Registering with the view inside the constructor means the view already has its
        // presenter when construction returns.
        mView.setPresenter(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void getLoggedinAccountListShowPopupView() {
        mView.initPopupViewAndShow(mModel.getLoggedinAccountList());
    }

    @Override
    public void deleteAccount(String uid) {
        mModel.deleteAccount(uid);
    }

    @Override
    public void checkTokenOrLogin(final AccountInfo accountInfo) {
        // The stored token becomes the global token before the request is sent. loginSuccess sets
        // it again after the account is updated.
        AppConfig.sCurrentToken = accountInfo.getToken();

        String loginType = Utils.getString(Utils.getIdentifier("login_type_wk_account", "string"));
        login(accountInfo, loginType);
    }

    private void login(final AccountInfo accountInfo, String loginType){
        // Only onNext and onError do any work; subscription and completion events are ignored.
        mModel.login(accountInfo.getAccount(), accountInfo.getPwd(), loginType, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody resultContent) {
                try {
                    // The body is unpacked with GzipUtils and parsed into ResultLoginBody. A null
                    // parse result is treated like a network failure.
                    String data = GzipUtils.getReqData(resultContent);
                    ResultLoginBody resultLoginBody = JsonUtils.jsonToObject(data, ResultLoginBody.class);
                    if(resultLoginBody != null){
                        // Success needs both status "ok" and a user object. An "ok" status with no
                        // user still shows the generic failure message.
                        if (resultLoginBody.getStatus().equals("ok")) {
                            if(resultLoginBody.getUser() != null){
                                //初始化登录信息
                                accountInfo.setUid(resultLoginBody.getUser().getId());
                                accountInfo.setToken(resultLoginBody.getUser().getToken());
                                // The phone is blanked before saving, so after a switch the stored
                                // phone for this account is empty.
                                accountInfo.setPhone("");
                                loginSuccess(accountInfo, resultLoginBody);
                            } else{
                                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                                mView.dismissDialog();
                            }
                        } else {
                            // For a status other than "ok", the server's errmsg is shown to the
                            // user and also logged.
                            mView.showMsg(resultLoginBody.getErrmsg());
                            mView.dismissDialog();
                            L.e(resultLoginBody.getErrmsg());
                        }
                    } else {
                        mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                        mView.dismissDialog();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Used both for transport errors and for exceptions raised in onNext.
                mView.showMsg(Utils.getString(Utils.getIdentifier("login_fail_please_check_network", "string")));
                mView.dismissDialog();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Called only from onNext after status "ok" with a user. The dialog is dismissed first, and
     * the updated account is written to the database before any callback runs.
     */
    private void loginSuccess(AccountInfo accountInfo, ResultLoginBody resultLoginBody) {
        mView.dismissDialog();
        AppConfig.sCurrentToken = accountInfo.getToken();
        mModel.updateAccountToDb(accountInfo);
        List<ResultLoginActions> resultLoginBodyActions = resultLoginBody.getActions();
        String mobileType = "";
        String realNameType = "";
        String actionType = "";
        boolean isSubscribeConnect = false;
        // A null or empty actions list leaves actionType empty, which ends in finishActivity.
        if(resultLoginBodyActions != null && resultLoginBodyActions.size() >0){
            for (ResultLoginActions action:resultLoginBodyActions) {
                // subscribe only sets the flag. mobile and real_name each record one step, and a
                // force of "1" turns it into the _must form.
                if(action.getType().equals("subscribe") ){
                    isSubscribeConnect = true;
                }
                if(action.getType().equals("mobile")){
                    //绑定手机
                    mobileType = "mobile";
                    if(action.getForce().equals("1")){
                        mobileType = "mobile_must";
                    }
                } else if(action.getType().equals("real_name")){
                    //实名认证
                    realNameType = "real_name";
                    if (action.getForce().equals("1")){
                        realNameType = "real_name_must";
                    }
                }
            }

            // Joins the two steps. For example, plain mobile and forced real_name give
            // "mobile&real_name_must", while a forced mobile alone gives "mobile_must".
            if(!mobileType.equals("") && !realNameType.equals("")){
                actionType = mobileType + "&" + realNameType;
            } else if(mobileType.equals("") && realNameType.equals("")){
                actionType = "";
            } else {
                actionType = mobileType + realNameType;
            }
        }
        // Set on every successful login, so it is reset to false when no subscribe action came
        // back.
        AppConfig.sIsSubscribeConnect = isSubscribeConnect;

        LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
        // The game's callback receives the uid and token. The current account name is only
        // recorded when a callback is registered.
        if(WyGameHandler.sICallbackLoginInfo != null){
            //登录回调
            AppConfig.sCurrentAccount = accountInfo.getAccount();
            WyGameHandler.sICallbackLoginInfo.onSuccess(loginInfo);
        }
        if(!actionType.equals("")){
            switch (actionType){
                case "mobile":
                    //绑定手机
                    if(SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils
                            .getIdentifier("key_no_remind_again", "string")),false)){
                        // Reached only when the no-remind option is set. A saved time less than
                        // 86400000 ms (24 hours) old skips the optional phone prompt. For example,
                        // a time saved 23 hours ago leads to finishActivity, while one saved 25
                        // hours ago shows the prompt.
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if((System.currentTimeMillis() - beforeRemindAgainTime) < 86400000){
                            mView.finishActivity();
                            // Leaves the whole switch, not just the if.
                            break;
                        }
                    }
                    mView.showAskBindPhoneFragment(accountInfo, "mobile");
                    break;
                // A real-name step on its own goes straight to the real-name screen, with true
                // meaning it is forced.
                case "real_name_must":
                    mView.showRealNameFragment(accountInfo, true);
                    break;
                case "real_name":
                    mView.showRealNameFragment(accountInfo, false);
                    break;
                case "mobile&real_name":
                    //只有先绑定手机
                    if(SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils
                            .getIdentifier("key_no_remind_again", "string")),false)){
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if((System.currentTimeMillis() - beforeRemindAgainTime) < 86400000){
                            // With the phone prompt suppressed, an optional phone step plus
                            // optional real-name goes to the real-name screen, not forced. The
                            // next case does the same with force set.
                            mView.showRealNameFragment(accountInfo, false);
                            break;
                        }
                    }
                    mView.showAskBindPhoneFragment(accountInfo, "mobile&real_name");
                    break;
                case "mobile&real_name_must":
                    //先绑定手机
                    if(SharedPrefUtils.getInstance().getBoolean(Utils.getString(Utils
                            .getIdentifier("key_no_remind_again", "string")),false)){
                        long beforeRemindAgainTime = SharedPrefUtils.getInstance().getLong("key_no_remind_again_time");
                        if((System.currentTimeMillis() - beforeRemindAgainTime) < 86400000){
                            mView.showRealNameFragment(accountInfo, true);
                            break;
                        }
                    }
                    mView.showAskBindPhoneFragment(accountInfo, "mobile&real_name_must");
                    break;
                // Any forced phone step shows the bind-phone screen regardless of the no-remind
                // setting, and passes the full actionType string along.
                case "mobile_must":
                    mView.showAskBindPhoneFragment(accountInfo, "mobile_must");
                    break;
                case "mobile_must&real_name":
                    mView.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name");
                    break;
                case "mobile_must&real_name_must":
                    mView.showAskBindPhoneFragment(accountInfo, "mobile_must&real_name_must");
                    break;
                default:
                    mView.finishActivity();
                    break;
            }
        } else{
            mView.finishActivity();
        }
    }
}
