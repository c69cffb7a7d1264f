/*
 * Runs SDK start-up. A single shared instance records the host activity, its declared activities
 * and permission flags, registers one lifecycle handler and sends the init request. The response
 * comes back through InitCallback or RedirectInitCallback, and InitCallback calls handleInitData
 * on success or initFail otherwise. handleInitData copies each section of the response into static
 * AppConfig fields and saves chosen non-empty values to SharedPreferences. It may then send the
 * app list and open WebGameActivity for an h5 game, and it always ends by reporting success. The
 * h5 launch needs onCreate to have run first, since mActivity is set only there.
 */
package com.lorlenix.wygamesdk.init;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitActions;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitApiList;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitBody;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfig;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitDocker;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitServer;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitService;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitUserCenter;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkin;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinLogin;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkinTheme;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.DataSaveSDUtils;
import com.lorlenix.wygamesdk.utils.DeviceUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.ParamsUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 初始化：注册生命周期监听，确定权限，请求sdk配置并保存到AppConfig
 */
public class InitUtil {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check.
     */
    private static volatile InitUtil sInstance;

    /**
     * 是否显示悬浮球（登录、支付弹窗和隐藏浮球时为false）
     */
    public static boolean isShowFloatBall = true;

    /**
     * 初始化请求失败的重试次数
     */
    int connectTimes = 0;

    /**
     * 白名单：宿主声明的activity，只在这些activity中显示浮球
     */
    List<String> mAllActivities = new ArrayList<>();

    /**
     * 黑名单：在这些activity中隐藏浮球
     */
    List<String> mHideFloatBallActivities = new ArrayList<>();

    /**
     * Kept for onRequestPermissionsResult and for launching WebGameActivity in handleInitData; a
     * later onCreate replaces it.
     */
    private Activity mActivity;

    /**
     * Registered on the Application, so it receives lifecycle events for every activity in the
     * process.
     */
    private ActivityLifecycleHandler mLifecycleHandler;

    private InitUtil() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static InitUtil getsInstance() {
        if (sInstance == null) {
            synchronized (InitUtil.class) {
                if (sInstance == null) {
                    sInstance = new InitUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化入口（WyGameHandler.init）
     */
    public void onCreate(Activity activity) {
        mActivity = activity;
        //每次初始化重新计算重试次数（成功时不会清零）
        connectTimes = 0;

        //白名单
        initActivities(activity);

        //注册生命周期监听，给每个activity挂上浮球、测试框、跑马灯、弹窗
        if (mLifecycleHandler == null) {
            // Created and registered only once; later onCreate calls reuse it, so the callbacks
            // are never registered twice on the application.
            mLifecycleHandler = new ActivityLifecycleHandler(this);
            activity.getApplication().registerActivityLifecycleCallbacks(mLifecycleHandler);
        }
        //当前activity已经resume，直接挂上（再次初始化时也挂到传入的activity上）
        mLifecycleHandler.onActivityResumed(activity);

        //权限
        checkPermissions(activity);
        // Runs after checkPermissions because it reads the flags that call just wrote; without
        // either location permission no location lookup is made.
        if (AppConfig.isFineLocationPermission || AppConfig.isCoarseLocationPermission) {
            DeviceUtils.getLocation();
        }

        // Sent last, after the white list and the permission flags are up to date.
        init();
    }

    /**
     * 宿主声明的所有activity
     */
    private void initActivities(Activity activity) {
        // Cleared first so that a repeated onCreate does not add the same names twice.
        mAllActivities.clear();
        try {
            // GET_ACTIVITIES fills packageInfo.activities with the manifest's activity entries,
            // and info.name is each entry's fully qualified class name.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            // The array can be null when the package declares no activities, so it is checked
            // before the loop.
            if (packageInfo.activities != null) {
                for (ActivityInfo info : packageInfo.activities) {
                    mAllActivities.add(info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves the list empty, so no activity is on the white list.
            e.printStackTrace();
        }
    }

    /**
     * 记录权限状态（权限由宿主申请，结果通过onRequestPermissionsResult转发）
     */
    private void checkPermissions(Activity activity) {
        // Each flag is read again from the system on every call, so the values match the grant
        // state at the time of the latest call rather than at start-up.
        AppConfig.isPhonePermission = isGranted(activity, Manifest.permission.READ_PHONE_STATE);
        AppConfig.isWritePermission = isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppConfig.isReadPermission = isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppConfig.isFineLocationPermission = isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        AppConfig.isCoarseLocationPermission = isGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private boolean isGranted(Activity activity, String permission) {
        // Only PERMISSION_GRANTED counts as true; a denied permission gives false.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Re-reads the permission flags only; it does not send init again.
     */
    public void initOnResume(Activity activity) {
        //从设置页返回时权限可能已改变
        checkPermissions(activity);
    }

    public void initOnStop() {
        L.e("initOnStop");
    }

    /**
     * The arguments are not read; all five flags are simply queried again, and nothing happens if
     * onCreate has not yet set mActivity.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mActivity != null) {
            checkPermissions(mActivity);
        }
    }

    /**
     * 请求sdk配置
     */
    public void init() {
        // A new InitCallback is made for each request, while the retry count lives in this
        // instance's connectTimes.
        RetrofitUtils.getInstance().init(ParamsUtils.getInstance().generateInitParams(), new InitCallback(this));
    }

    /**
     * 请求重定向后的sdk配置
     */
    public void redirectInit() {
        // Same parameters as init, but sent through redirectInit with a RedirectInitCallback.
        RetrofitUtils.getInstance().redirectInit(ParamsUtils.getInstance().generateInitParams(), new RedirectInitCallback(this));
    }

    /**
     * Forwards the message to the init callback held by WyGameHandler; InitCallback calls this on
     * every failure path.
     */
    public void initFail(String msg) {
        WyGameHandler.sICallbackInit.onFail(msg);
    }

    /**
     * Lets InitCallback save the redirect url through the same preferences store.
     */
    public void sharedPrefPutString(String key, String value) {
        SharedPrefUtils.getInstance().putString(key, value);
    }

    /**
     * 保存配置：非空时同时写入SharedPreferences（key为AppConfig字段名），返回值不为null
     */
    private String saveConfig(String key, String value) {
        // Null or empty returns "" and writes nothing, so an older value saved under the same key
        // stays in SharedPreferences while the AppConfig field becomes "". Example: a missing
        // register url sets AppConfig.BaseUrlRegister to "" but keeps any earlier stored entry.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        sharedPrefPutString(key, value);
        return value;
    }

    /**
     * Keeps AppConfig string fields non-null when the response leaves a value out, without saving
     * anything.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Any failure, null included, gives 0: "25" becomes 25, while null, "" or "2.5" becomes 0.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 处理初始化返回的配置
     */
    public void handleInitData(ResultInitBody resultInitBody) {
        //接口地址
        ResultInitApiList apiList = resultInitBody.getApi_list();
        // Stays empty unless api_list carries an app_list value, and its content decides whether
        // the upload near the end happens.
        String appListUrl = "";
        if (apiList != null) {
            // Every endpoint is reassigned here, so a value missing from the response becomes ""
            // in AppConfig rather than keeping an older address.
            AppConfig.BaseUrlRegister = saveConfig("BaseUrlRegister", apiList.getRegister());
            AppConfig.BaseUrlLogin = saveConfig("BaseUrlLogin", apiList.getLogin());
            AppConfig.BaseUrlGuestLogin = saveConfig("BaseUrlGuestLogin", apiList.getLogin_guest());
            AppConfig.BaseUrlTokenLogin = saveConfig("BaseUrlTokenLogin", apiList.getLogin_token());
            AppConfig.BaseUrlMobileLogin = saveConfig("BaseUrlMobileLogin", apiList.getLogin_mobile());
            AppConfig.BaseUrlWxLogin = saveConfig("BaseUrlWxLogin", apiList.getLogin_weixin());
            AppConfig.BaseUrlSmscode = saveConfig("BaseUrlSmscode", apiList.getSms_code());
            AppConfig.BaseUrlBindPhone = saveConfig("BaseUrlBindPhone", apiList.getMobile());
            AppConfig.BaseUrlCreateOrder = saveConfig("BaseUrlCreateOrder", apiList.getOrder());
            AppConfig.BaseUrlCheckOrder = saveConfig("BaseUrlCheckOrder", apiList.getOrder_check());
            AppConfig.BaseUrlSendRoleInfo = saveConfig("BaseUrlSendRoleInfo", apiList.getRole());
            AppConfig.BaseUrlRealName = saveConfig("BaseUrlRealName", apiList.getReal_name());
            AppConfig.BaseUrlResetPassword = saveConfig("BaseUrlResetPassword", apiList.getPassword_reset());
            AppConfig.BaseUrlChangePassword = saveConfig("BaseUrlChangePassword", apiList.getPassword_change());
            AppConfig.BaseUrlWxBind = saveConfig("BaseUrlWxBind", apiList.getWeixin_auth());
            AppConfig.BaseUrlSubscribe = saveConfig("BaseUrlSubscribe", apiList.getSubscribe());
            AppConfig.BaseUrlAdView = saveConfig("BaseUrlAdView", apiList.getAdview());
            AppConfig.BaseUrlOpenCloseApp = saveConfig("BaseUrlOpenCloseApp", apiList.getOpen_close());
            // Kept only in this local variable for the upload below; it is not saved.
            appListUrl = nonNull(apiList.getApp_list());
        }

        //设备id
        if (resultInitBody.getDevice() != null && !TextUtils.isEmpty(resultInitBody.getDevice().getId())) {
            // Saved to preferences under the key DEFAULT_FILENAME_DEVICE_ID, and written to
            // external storage only when write permission was recorded and an SD card is present.
            // A missing or empty id leaves sDeviceId untouched.
            AppConfig.sDeviceId = saveConfig("DEFAULT_FILENAME_DEVICE_ID", resultInitBody.getDevice().getId());
            if (AppConfig.isWritePermission && DataSaveSDUtils.isSdCardExist()) {
                DataSaveSDUtils.fileOutPutWriteData(DataSaveSDUtils.DEFAULT_FILENAME_DEVICE_ID, AppConfig.sDeviceId);
            }
        }

        //服务器信息
        ResultInitServer server = resultInitBody.getServer();
        if (server != null) {
            AppConfig.wyServerVersion = nonNull(server.getVersion());
            AppConfig.wyServerRunEnv = nonNull(server.getRun_env());
            AppConfig.wyServerTimestamp = nonNull(server.getTimestamp());
        }
        // Evaluated even when server is null, in which case it uses whatever wyServerRunEnv
        // already held.
        WyGameHandler.sIsTestingEnvironment = AppConfig.wyServerRunEnv.equals("test");

        ResultInitConfig config = resultInitBody.getConfig();
        // Without a config section, the docker, service, user centre and skin values all keep
        // their previous AppConfig contents.
        if (config != null) {
            //悬浮球
            ResultInitDocker docker = config.getDocker();
            if (docker != null) {
                // Only the exact string "1" sets the flag to true; any other value, null included,
                // sets it to false.
                AppConfig.sIsFloatDisable = "1".equals(docker.getDisable());
                AppConfig.sFloatH5Url = saveConfig("sFloatH5Url", docker.getUrl());
                AppConfig.sFloatH5Width = saveConfig("sFloatH5Width", docker.getWidth());
                AppConfig.sFloatImageUrl = saveConfig("sFloatImageUrl", docker.getImage());
                AppConfig.sFloatHideLeftImageUrl = saveConfig("sFloatHideLeftImageUrl", docker.getHide_left_image());
                AppConfig.sFloatHideRightImageUrl = saveConfig("sFloatHideRightImageUrl", docker.getHide_right_image());
                // Copied without being saved, unlike the other docker images.
                AppConfig.sFloatRedDotImageUrl = nonNull(docker.getRed_dot_image());
                // Parsed through parseInt, so a missing or non-numeric offset gives 0.
                AppConfig.sFloatRedDotOffsetX = parseInt(docker.getRed_dot_offset_x());
                AppConfig.sFloatRedDotOffsetY = parseInt(docker.getRed_dot_offset_y());
            }

            //客服
            ResultInitService service = config.getService();
            if (service != null) {
                AppConfig.sCustomerServerPhone = nonNull(service.getPhone());
                AppConfig.sCustomerServerQq = nonNull(service.getQq());
                AppConfig.sCustomerUrlBtn = nonNull(service.getUrl());
            }

            //用户协议、隐私政策
            ResultInitUserCenter userCenter = config.getUser_center();
            if (userCenter != null) {
                AppConfig.sWyUserAgreement = nonNull(userCenter.getAgreement());
                AppConfig.sWyUserPrivacy = nonNull(userCenter.getPrivacy());
            }

            //皮肤
            if (config.getAdaption() != null) {
                // Sdk_UI is set from the adaption type even when no skin follows.
                AppConfig.Sdk_UI = nonNull(config.getAdaption().getType());
                ResultInitSkin skin = config.getAdaption().getSkin();
                if (skin != null) {
                    AppConfig.wyLogoImUrl = saveConfig("wyLogoImUrl", skin.getLogo());
                    ResultInitSkinTheme theme = skin.getTheme();
                    if (theme != null) {
                        // The font and background colours are overwritten only when their objects
                        // are present; otherwise the earlier values remain.
                        AppConfig.wyThemeColor = nonNull(theme.getColor());
                        if (theme.getFont() != null) {
                            AppConfig.wyThemeFontColor = nonNull(theme.getFont().getColor());
                        }
                        if (theme.getBackground() != null) {
                            AppConfig.wyThemeBackGroundColor = nonNull(theme.getBackground().getColor());
                        }
                    }
                    ResultInitSkinLogin login = skin.getLogin();
                    if (login != null) {
                        if (login.getGuest() != null) {
                            // Each login button is visible only when its show value is exactly
                            // "1"; a button object missing from the response leaves its earlier
                            // AppConfig values unchanged.
                            AppConfig.isShowGuestLogin = "1".equals(login.getGuest().getShow());
                            AppConfig.wyGuestLoginText = nonNull(login.getGuest().getText());
                            AppConfig.wyGuestLoginTextColor = nonNull(login.getGuest().getColor());
                            AppConfig.wyGuestLoginImUrl = saveConfig("wyGuestLoginImUrl", login.getGuest().getImage());
                        }
                        if (login.getRegister() != null) {
                            AppConfig.isShowRegisterLogin = "1".equals(login.getRegister().getShow());
                            AppConfig.wyRegisterLoginText = nonNull(login.getRegister().getText());
                            AppConfig.wyRegisterLoginTextColor = nonNull(login.getRegister().getColor());
                            AppConfig.wyRegisterLoginImUrl = saveConfig("wyRegisterLoginImUrl", login.getRegister().getImage());
                        }
                        if (login.getMobile() != null) {
                            AppConfig.isShowMobileLogin = "1".equals(login.getMobile().getShow());
                            AppConfig.wyMobileLoginText = nonNull(login.getMobile().getText());
                            AppConfig.wyMobileLoginTextColor = nonNull(login.getMobile().getColor());
                            AppConfig.wyMobileLoginImUrl = saveConfig("wyMobileLoginImUrl", login.getMobile().getImage());
                        }
                        if (login.getWeixin() != null) {
                            AppConfig.isShowWxLogin = "1".equals(login.getWeixin().getShow());
                            AppConfig.wyWxLoginText = nonNull(login.getWeixin().getText());
                            AppConfig.wyWxLoginTextColor = nonNull(login.getWeixin().getColor());
                            AppConfig.wyWxLoginImUrl = saveConfig("wyWxLoginImUrl", login.getWeixin().getImage());
                            // The app id goes through saveConfig, so an empty one yields "" in
                            // AppConfig without touching the stored wxAppId.
                            AppConfig.wxAppId = saveConfig("wxAppId", login.getWeixin().getAppid());
                        }
                    }
                }
            }
        }

        //上报已安装应用列表
        if (!TextUtils.isEmpty(appListUrl)) {
            // Sent only when api_list supplied a non-empty app_list url; the parameters are
            // generated with false, and the reply goes to SendAplCallback.
            RetrofitUtils.getInstance().sendAplist(appListUrl, ParamsUtils.getInstance().generateSendAplistParams(false), new SendAplCallback(this));
        }

        //h5游戏
        if (resultInitBody.getActions() != null) {
            for (ResultInitActions action : resultInitBody.getActions()) {
                // Null entries, other types and empty urls are skipped, and the break stops at the
                // first match, so at most one WebGameActivity is started.
                if (action != null && "h5_game".equals(action.getType()) && !TextUtils.isEmpty(action.getUrl())) {
                    AppConfig.isH5Game = true;
                    AppConfig.JumpLink = action.getUrl();
                    AppConfig.sH5GameUrl = action.getUrl();
                    // Without an activity from onCreate the h5 values are still stored, but
                    // nothing is launched.
                    if (mActivity != null) {
                        Intent intent = new Intent(mActivity, WebGameActivity.class);
                        intent.putExtra("webGameUrl", action.getUrl());
                        mActivity.startActivity(intent);
                    }
                    break;
                }
            }
        }

        // Reached on every call, whichever sections were present, and after any WebGameActivity
        // start has been requested.
        WyGameHandler.sICallbackInit.onSuccess("初始化成功");
    }
}
