package com.lorlenix.wygamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.feijian.xxgame.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lorlenix.wygamesdk.app.WyApplication;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.DeviceUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;

/**
 * Static entry point that the host game calls. Each method forwards to its handler and keeps the
 * caller's callbacks in static fields. Only the latest callback of each kind is kept, so a second
 * call replaces the first.
 */
public class WyGame {


    public static IResult<String> sIResultPay;
    public static IResult<String> sIResultInit;
    public static IResult<LoginInfo> sIResultLoginInfo;
    public static IWXAPI iwxapi;
    public static SwitchAccountListener sSwitchAccountListener;
    public static OnExitListener sOnExitListener;
    /**
     * Counts every call to login, successful or not. Nothing here resets it.
     */
    private static int sInvokeLoginTimes = 0;//总登陆次数
    public static int sLoginSuccessTimes = 0;//登陆成功次数
    /**
     * Starts true so the first onResume skips the back-from-background branch. onStop lowers it
     * when the app leaves the foreground.
     */
    public static boolean isForeground = true;//是否是前台
    /**
     * Counts how many times init has waited for an OAID in a row. It is reset once init stops
     * waiting.
     */
    private static int oaidWaitTimes = 0;

    /*******************************************************************************************生命周期****************************************************************************************/

    /**
     * onCreate.
     *
     * @param activity Context object.
     *                 用于接受activities的onCreate生命周期。
     */
    public static void onCreate(@NonNull Activity activity) {
        L.e("onCreate: ");


    }

    /**
     * onStart.
     *
     * @param activity Context object.
     *                 用于监听activity onStart生命周期。
     */
    public static void onStart(@NonNull Activity activity) {
        L.e("onStart: ");

    }

    /**
     * onResume.
     *
     * @param activity Context object.
     *                 用于监听activity onResume生命周期。
     */
    public static void onResume(@NonNull Activity activity) {
        L.e("onResume: ");

        // Only runs when onStop saw the app go to the background, so a resume between activities
        // does not resubscribe or report a reopen.
        if (!isForeground) {
            WyMqttService.getInstance().subUnTopic();

            // The open time goes in the first argument with the second left empty. onStop does the
            // reverse for the close time.
            DeviceUtils.openCloseApp(String.valueOf(System.currentTimeMillis()), "");
            isForeground = true;
        }

        //初始化资源
        InitUtil.getsInstance().initOnResume(activity);
        // Runs on every resume, not only after a return from the background.
        WyGameHandler.postDelayedCheckOrder(activity);

    }


    /**
     * onPause.
     *
     * @param activity Context object.
     *                 用于监听activity onPause生命周期。
     */
    public static void onPause(@NonNull Activity activity) {
        L.e("onPause: ");
    }


    /**
     * onStop.
     *
     * @param activity Context object.
     *                 用于监听activity onStop生命周期
     */
    public static void onStop(@NonNull Activity activity) {
        L.e("onStop: ");

        // Measured at stop rather than assumed. Switching between activities leaves the app in the
        // foreground, so nothing is torn down.
        isForeground = Utils.isAppForeground();//记录是否是在前台

        if (!isForeground) {
            WyMqttService.getInstance().unsub();
            WyGameHandler.removeMarqee(true);
            DeviceUtils.openCloseApp("", String.valueOf(System.currentTimeMillis()));
        }
        // Runs on every stop, whether or not the app left the foreground.
        InitUtil.getsInstance().initOnStop();
    }

    /**
     * onRestart.
     *
     * @param activity Context object.
     *                 用于监听activity onRestart生命周期。
     */
    public static void onRestart(@NonNull Activity activity) {
        L.e("onRestart: ");
    }

    /**
     * onDestroy.
     *
     * @param activity Context object.
     *                 用于监听activity onDestroy生命周期。
     */
    public static void onDestroy(@NonNull Activity activity) {
        L.e("onDestroy: ");


        //删除浮点
        WyGameHandler.removeFloatBall();

    }

    /**
     * onNewIntent.
     *
     * @param activity Context object.
     * @param intent   intent object.
     */
    public static void onNewIntent(@NonNull Activity activity, @NonNull Intent intent) {
        L.e("onNewIntent: ");
    }

    /**
     * onActivityResult.
     *
     * @param activity Context object.
     * @param requestCode 仅用于日志。
     * @param resultCode 仅用于日志。
     * @param data intent object.
     */
    public static void onActivityResult(@NonNull Activity activity,
                                        @NonNull int requestCode, @NonNull int resultCode, @NonNull Intent data) {
        L.e("onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
    }

    /**
     * onRequestPermissionsResult.
     *
     * @param requestCode for request.
     * @param permissions for request.
     * @param grantResults for result.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        L.e("onRequestPermissionsResult:requestCode:" + requestCode);
        //权限回调
        InitUtil.getsInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * onConfigurationChanged.
     *
     * @param activity Context object.
     */
    public static void onConfigurationChanged(@NonNull Activity activity, Configuration newConfig) {
        L.e("onConfigurationChanged");
    }

    /**
     * onWindowFocusChanged.
     *
     * @param activity Context object.
     * @param hasFocus 仅用于日志。
     */
    public static void onWindowFocusChanged(@NonNull Activity activity, boolean hasFocus) {
        L.e("onWindowFocusChanged：" + hasFocus);
    }

    /*******************************************************************************************生命周期****************************************************************************************/



    /*******************************************************************************************接口方法****************************************************************************************/



    /**
     * SDK 初始化。
     *
     * @param appId     app id.
     * @param appSecret app secret.
     * @param activity  Context object.
     * @param resultInit 初始化结果回调。
     */
    public static void init(final String appId, final String appSecret, @NonNull final Activity activity, IResult<String> resultInit) {
        L.e("init: " + activity.toString());
        // Stored before the OAID branch, so the delayed retries keep the same callback.
        sIResultInit = resultInit;
        //Android Q 及以上优先等待获取 OAID
        if (Build.VERSION.SDK_INT >= 29) {
            // On Android 10 and above, init waits for a non-empty OAID when the device supports
            // it.
            if (WyApplication.isSupportOaid() && !TextUtils.isEmpty(WyApplication.getOaid())) {
                WyGameHandler.init(appId, appSecret, activity);
            } else {
                oaidWaitTimes++;
                // Gives up waiting after three retries. Example: calls 1 to 3 each retry 500 ms
                // later, and call 4 sees 4 > 3 and initialises anyway. That is about 1.5 s of
                // waiting at most.
                if (oaidWaitTimes > 3) {
                    // Reset so a later init starts a fresh wait.
                    oaidWaitTimes = 0;
                    WyGameHandler.init(appId, appSecret, activity);
                } else {
                    //尚未取得 OAID，延迟后重试
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-enters init with the same arguments, so the OAID check and the
                            // counter run again.
                            init(appId, appSecret, activity, resultInit);
                        }
                    }, 500);
                }

            }


        } else {
            WyGameHandler.init(appId, appSecret, activity);
        }
    }



    /**
     * 登录。
     *
     * @param activity activity.
     * @param resultLoginInfo       login info.
     */
    public static void login(@NonNull Activity activity, IResult<LoginInfo> resultLoginInfo) {

        // Counted before login is forwarded, so calls that fail are included.
        sInvokeLoginTimes++;//总登陆次数 +1
        L.e("login总次数: " + sInvokeLoginTimes);
        // Replaced on every call, so only the latest login callback is kept.
        sIResultLoginInfo = resultLoginInfo;

        WyGameHandler.login(activity);

    }


    /**
     * 支付。
     *
     * @param activity    activity object.
     * @param paymentInfo payment info.
     * @param resultPay   支付结果回调。
     */
    public static void pay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo, IResult<String> resultPay) {
        // Replaced on every call, so only the latest pay call's callback is kept.
        sIResultPay = resultPay;
        WyGameHandler.pay(activity, paymentInfo);


    }
    /*******************************************************************************************扩展接口****************************************************************************************/




    /**
     * To register a SwitchAccountListener .
     *
     * @param listener listener.
     */
    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        L.e("setSwitchAccountListener");
        // A null listener clears the registration.
        sSwitchAccountListener = listener;
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        L.e("switchAccount");
        WyGameHandler.switchAccount();
    }

    /**
     * 提交角色信息
     *
     * @param roleInfo role info.
     */
    public static void commitRoleInfo(@NonNull RoleInfo roleInfo) {
        L.e("commitRoleInfo");
        WyGameHandler.commitRoleInfo(roleInfo);
    }

    /**
     * Logout account.
     * 用户登出
     */
    public static void logout() {
        L.e("logout");
        WyGameHandler.onLogout();
    }


    /**
     * 获取打包ID
     *
     * @return 返回包id
     */
    public static String getWyPackageId() {
        L.e("getWyPackageId");
        return AppConfig.WY_PACKAGE_ID;
    }

    /**
     * 获取campaign id
     *
     * @return campaign id
     */
    public static String getWyCampaignId() {
        L.e("getWyCampaignId");
        return AppConfig.WY_CAMPAIGN_ID;
    }



    /**
     * 广告观看上报
     *
     * @param uid    user id
     * @param type   type
     * @param count  count
     * @param time   time
     * @param remark remark
     */
    public static void adView(@NonNull final String uid, @NonNull final String type, @NonNull final String count, @NonNull final String time, @NonNull final String remark) {
        L.e("adView");
        WyGameHandler.adView(uid, type, count, time, remark);
    }



    /**
     * 退出游戏。
     *
     * @param activity activity object.
     * @param listener 退出回调。
     */
    public static void exit(@NonNull Activity activity, OnExitListener listener) {
        L.e("exit");
        // Stored before the handler runs, so the handler can reach it through this field.
        sOnExitListener = listener;
        WyGameHandler.exit(activity);
    }



    /*******************************************************************************************扩展接口****************************************************************************************/


    /**
     * 获得H5游戏地址
     *
     * @return h5游戏地址
     */
    public static String getH5GameUrl() {
        return AppConfig.sH5GameUrl;
    }



    /*******************************************************************************************悬浮球扩展接口****************************************************************************************/
    /**
     * 悬浮球消息推送
     *
     * @param message message info
     */
    public static void floatBallNotification(String message) {
        WyGameHandler.floatBallNotification(message);
    }

    /*******************************************************************************************悬浮球扩展接口****************************************************************************************/


    public static IWXAPI getWyApi() {
        // Falls back to the WXEntryActivity instance when no API has been assigned here.
        return iwxapi != null ? iwxapi: WXEntryActivity.getWxApi();
    }

}
