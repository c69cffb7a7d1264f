/*
 * Single entry point the game calls for init, login, logout, pay, role reports, real-name queries,
 * exit and activity lifecycle events. Each call stores the game's callback in a field, then routes
 * to the channel SDK or to AccountManager according to AppConstants.useChannelLogin and
 * useChannelPay. The channel SDK answers through tCallBack, which reads those stored fields, and
 * ad events fan out through adSdkCallback. initSdk must run first, since it sets activity and
 * initCall that later paths read, and setSDKLogoutListener, login, exitGame and pay must each run
 * before the channel reports their result.
 */
package com.ralvalix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralvalix.advertisement.AdSdkCallback;
import com.ralvalix.advertisement.AdvertiseManager;
import com.ralvalix.api.SdkApi;
import com.ralvalix.constant.AppConstants;
import com.ralvalix.constant.RoleInfo;
import com.ralvalix.sdk.callback.ExitCallback;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.LogoutCallback;
import com.ralvalix.sdk.callback.PayCallback;
import com.ralvalix.sdk.callback.PayOrderCallback;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.ui.SplashDialog;
import com.ralvalix.util.DeviceUtils;
import com.ralvalix.util.ResUtil;
import com.ralvalix.util.StringUtils;
import com.valbetro.base.ChannelSdkCallback;
import com.valbetro.sdk.ChannelSDK;

import java.util.HashMap;

/**
 * 聚合SDK入口。服务器 /activate 决定登录、支付走渠道SDK(ChannelSDK)还是聚合SDK自己的账号与H5支付。
 */
public class SDKEntry {

    private static SDKEntry instance = null;

    // 游戏传入的 Activity 与回调
    public Activity activity;
    /**
     * These callbacks are null until the matching public method stores them, and tCallBack calls
     * them without checks; e.g. onLogOutCallback needs setSDKLogoutListener to have run first.
     */
    public InitCallback initCall;
    public LoginCallback loginCall;
    public LogoutCallback logoutCall;
    public ExitCallback exitCall;
    public RealNameMsgCallback realNameMsgCallback;
    /**
     * Set by pay and read by adSdkCallback.onPaySuccess, so only the callback of the most recent
     * pay call is told of a success.
     */
    private PayCallback payCall;

    // /activate 每次初始化只请求一次
    private boolean activateStarted = false;

    private SDKEntry() {
    }

    public static SDKEntry getSdkInstance() {
        if (instance == null) {
            synchronized (SDKEntry.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // building another instance.
                if (instance == null) {
                    instance = new SDKEntry();
                }
            }
        }
        return instance;
    }

    /**
     * 渠道SDK的回调
     */
    public ChannelSdkCallback tCallBack = new ChannelSdkCallback() {
        @Override
        public void onLogOutCallback(String msg) {
            logoutCall.onLogoutSuccess();
        }

        @Override
        public void onGetOaidCallback(final boolean isSuccess, final String oaid) {
            // 可能在 OAID SDK 的线程回调，后续请求会弹出进度框，须在主线程
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // ifa takes the OAID, or this SDK's DeviceUtils device id when
                    // StringUtils.isEmpty reports the OAID empty.
                    AppConstants.oaid = oaid;
                    AppConstants.ifa = StringUtils.isEmpty(oaid) ? DeviceUtils.getDeviceId(activity) : oaid;
                    // The game gets the OAID result before AccountManager.init is started below.
                    initCall.onGetOaid(isSuccess, oaid);
                    // Only the first OAID callback after initSdk starts AccountManager.init;
                    // initSdk clears the flag, so a repeat callback is ignored while a new init
                    // starts it again. Check and set both run on the UI thread, so two callbacks
                    // cannot both pass.
                    if (!activateStarted) {
                        activateStarted = true;
                        AccountManager.getInstance(activity).init(activity);
                    }
                }
            });
        }

        @Override
        public void onExiGameCallback(boolean isExit, String msg) {
            exitCall.onExit(isExit);
        }

        @Override
        public void onLoginChannelCallback(String json) {
            // Channel login data is sent to SdkApi.channelLogin; the game receives a token, and
            // the ad SDK a login event, only when that succeeds.
            SdkApi.channelLogin(activity, json, new LoginCallback() {
                @Override
                public void onLoginSuccess(String token) {
                    loginCall.onLoginSuccess(token);
                    adSdkCallback.onLoginSuccess("Login Success");
                }

                @Override
                public void onLoginFailed(String msg) {
                    loginCall.onLoginFailed(msg);
                }

                @Override
                public void onLoginError(String msg) {
                    loginCall.onLoginError(msg);
                }
            });
        }

        @Override
        public void onLoginChannelSuccess(String data) {
            // Hands the channel's login result back into ChannelSDK itself.
            ChannelSDK.getInstance().SDKLoginChannelSuccess(data);
        }

        @Override
        public void onLoginChannelFail(String msg) {
            ChannelSDK.getInstance().SDKLoginChannelFail(msg);
        }
    };

    /**
     * 广告(归因)回调，转给 AdvertiseManager
     */
    public AdSdkCallback adSdkCallback = new AdSdkCallback() {
        @Override
        public void onLoginSuccess(String msg) {
            // Uses the stored activity, while the lifecycle methods below use the Activity they
            // are given.
            AdvertiseManager.defaultManager(activity).login(activity);
        }

        @Override
        public void onResume(Activity a) {
            AdvertiseManager.defaultManager(a).onResume(a);
        }

        @Override
        public void onPause(Activity a) {
            AdvertiseManager.defaultManager(a).onPause(a);
        }

        @Override
        public void onDestory(Activity a) {
            AdvertiseManager.defaultManager(a).onDestory(a);
        }

        @Override
        public void onCreateOrder(HashMap<String, Object> params) {
            // Called by pay as soon as an order exists, before either payment page opens.
            AdvertiseManager.defaultManager(activity).callPayment(activity, params);
        }

        /**
         * 查单得到已支付：通知广告SDK与游戏
         */
        @Override
        public void onPaySuccess(HashMap<String, Object> params) {
            AdvertiseManager.defaultManager(activity).paymentFinish(activity, params);
            payCall.onPaySuccess("pay success");
        }

        @Override
        public void onUpLoadRoleInfo(String type, RoleInfo info) {
            AdvertiseManager.defaultManager(activity).upLoadRoleInfo(activity, type, info);
        }

        @Override
        public void onRegisterSuccess(String msg) {
            AdvertiseManager.defaultManager(activity).registration(activity);
        }
    };

    /**
     * 初始化：欢迎页、广告SDK、渠道SDK，再读配置、取OAID，取到后请求 /activate
     */
    public void initSdk(Activity a, InitCallback callback, boolean debug) {
        activity = a;
        initCall = callback;
        // Reset so the OAID callback of this init starts AccountManager.init even if an earlier
        // init already did.
        activateStarted = false;

        new SplashDialog(a, ResUtil.getStyleId(a, "yyrh_welcome_dialog")).show();
        AdvertiseManager.defaultManager(a).advertiseInit(a);

        // 渠道SDK须先初始化，取OAID要用到它保存的 Activity 与回调
        ChannelSDK.getInstance().SDKInit(a, tCallBack);
        // AccountManager.init is not called here; it waits for onGetOaidCallback.
        AccountManager.getInstance(a).setupSdk(a, debug);
    }

    public void sdkOnCreate(Activity a, Bundle savedInstanceState) {
        ChannelSDK.getInstance().onCreate(a, savedInstanceState);
    }

    public void setSDKLogoutListener(Activity a, LogoutCallback callback) {
        logoutCall = callback;
        ChannelSDK.getInstance().setSDKLogoutListener(a, tCallBack);
    }

    public void login(Activity a, LoginCallback callback) {
        loginCall = callback;
        // Channel login answers through tCallBack; the own path shows the account dialog, whose
        // login screen reports failures to loginCall itself.
        if (AppConstants.useChannelLogin) {
            ChannelSDK.getInstance().SDKLogin(a, tCallBack);
        } else {
            AccountManager.getInstance(a).showAccountDialog(a);
        }
    }

    public void logout() {
        if (AppConstants.useChannelLogin) {
            ChannelSDK.getInstance().SDKLogout();
        } else {
            // Uses the activity stored by initSdk, not a caller-supplied one.
            AccountManager.getInstance(activity).logout();
        }
    }

    public void upLoadRoleInfo(String type, Activity a, RoleInfo roleInfo) {
        // The server report always runs, the channel upload only on the channel-login path, and
        // the ad event always runs last.
        SdkApi.reportRoleInfo(type, a, roleInfo.getRoleId(), roleInfo.getRoleName(), roleInfo.getRoleLevel(),
                roleInfo.getServerId(), roleInfo.getServerName(), roleInfo.getHasGold(), roleInfo.getVipLevel(),
                roleInfo.getRolePower(), roleInfo.getPartyId(), roleInfo.getPartyName(), roleInfo.getRoleCreateTime());
        if (AppConstants.useChannelLogin) {
            ChannelSDK.getInstance().SDKUploadInfo(type, a, roleInfo);
        }
        adSdkCallback.onUpLoadRoleInfo(type, roleInfo);
    }

    /**
     * 下单后按服务器返回走渠道支付或H5支付页，并在 5 秒后查单（QUERY_ORDER=YES 时）
     */
    public void pay(HashMap<String, Object> params, final PayCallback callback, final Activity a) {
        payCall = callback;
        SdkApi.initRecharge(params, a, new PayOrderCallback() {
            @Override
            public void onPaySuccess(HashMap<String, Object> orderParams) {
                // The ad SDK hears of the order before payment starts on either path.
                adSdkCallback.onCreateOrder(orderParams);
                if (AppConstants.useChannelPay) {
                    ChannelSDK.getInstance().SDKPay(a, orderParams, tCallBack);
                } else {
                    AccountManager.getInstance(a).openWebDialog(a, orderParams);
                }
                // The delayed order query is scheduled on both payment paths; order_id is cast to
                // String, so a non-String value throws here.
                AccountManager.getInstance(a).queryOrderDelayed((String) orderParams.get("order_id"), orderParams);
            }

            @Override
            public void onPayFailed(String msg) {
                // Failure goes straight to the passed callback; the success path reaches the game
                // through payCall instead.
                callback.onPayFailed(msg);
            }
        });
    }

    public void getRealNameInfo(Activity a, RealNameMsgCallback callback) {
        realNameMsgCallback = callback;
        // On the channel path the callback is only stored and a query record is uploaded with
        // AppConstants.rnBd; the own path hands it to AccountManager.
        if (AppConstants.useChannelLogin) {
            ChannelSDK.getInstance().onGetChannelRealNameInfo(a);
            SdkApi.uploadRealNameRecord(a, "query", AppConstants.rnBd);
        } else {
            AccountManager.getInstance(a).loadRealNameMsg(a, callback);
        }
    }

    public void exitGame(Activity a, ExitCallback callback) {
        exitCall = callback;
        // On the channel path the answer comes back through onExiGameCallback, which calls
        // exitCall.
        if (AppConstants.useChannelLogin) {
            ChannelSDK.getInstance().SDKExit(a, tCallBack);
        } else {
            AccountManager.getInstance(a).showExitDialog(a);
        }
    }

    public void sdkOnStart(Activity a) {
        ChannelSDK.getInstance().onStart(a);
    }

    public void sdkOnStop(Activity a) {
        ChannelSDK.getInstance().onStop(a);
    }

    /**
     * Resume, pause and destroy reach the channel SDK, AccountManager and the ad manager; start,
     * stop, restart and the other hooks reach only the channel SDK.
     */
    public void sdkOnResume(Activity a) {
        ChannelSDK.getInstance().onResume(a);
        AccountManager.getInstance(a).onResume(a);
        adSdkCallback.onResume(a);
    }

    public void sdkOnPause(Activity a) {
        ChannelSDK.getInstance().onPause(a);
        AccountManager.getInstance(a).onPause(a);
        adSdkCallback.onPause(a);
    }

    public void sdkOnRestart(Activity a) {
        ChannelSDK.getInstance().onRestart(a);
    }

    public void sdkOnDestroy(Activity a) {
        ChannelSDK.getInstance().onDestroy(a);
        AccountManager.getInstance(a).onDestroy(a);
        adSdkCallback.onDestory(a);
    }

    public void sdkOnNewIntent(Activity a, Intent intent) {
        ChannelSDK.getInstance().onNewIntent(a, intent);
    }

    public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
        ChannelSDK.getInstance().onActivityResult(a, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ChannelSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChannelSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
