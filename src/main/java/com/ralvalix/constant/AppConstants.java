/*
 * Keeps the aggregation SDK's configuration, device details, server-sent flags and current user
 * state in public static fields shared across the SDK. loadConfig fills the configuration through
 * StringUtils.getConfigValue by key. It keeps the default gateway unless GATEWAY_HOST is
 * non-empty, and it records the OS name, the device model and the screen orientation. The server
 * and user groups are assigned by other code.
 */
package com.ralvalix.constant;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import com.ralvalix.util.StringUtils;

/**
 * 聚合SDK的全局参数与登录状态。字符串默认 ""，调用方直接对其调用 equals。
 */
public class AppConstants {

    // 配置，来自 assets/YyrhParam.cnf
    public static String gameCode = "";
    public static String gcpCode = "";
    public static String spCode = "";
    public static String channelCode = "";
    public static String smtType = "";
    // 聚合服务器地址，GATEWAY_HOST 可覆盖
    public static String gatewayHost = "https://sdk-gateway.example";
    public static String sdkVersion = "1.0.0";

    // 设备
    public static String system = "";
    public static String deviceVersion = "";
    public static String deviceModel = "";
    public static String ifa = "";
    public static String oaid = "";
    public static String deviceId = "";

    public static boolean debugMode = false;
    /**
     * Taken from the orientation the given activity has at the moment loadConfig runs.
     */
    public static boolean isLandscape = false;

    // /activate 下发
    public static String baseUrl = "";
    public static boolean useChannelLogin = false;
    public static boolean useChannelPay = false;
    public static boolean realNameCheckEnabled = false;
    public static boolean realNameForced = false;
    public static boolean floatMenuEnabled = true;
    public static String orderExt = "";

    // 当前用户
    public static String uid = "";
    public static String uname = "";
    public static String channelUid = "";
    public static String rnBd = "";
    public static String token = "";
    public static String password = "";
    public static String loginState = "";
    public static boolean realNameVerified = false;
    public static String realNameMessage = "";
    public static String realNameStatus = "";

    /**
     * 读取配置文件与设备信息，须在任何请求之前调用
     */
    public static void loadConfig(Activity a) {
        gameCode = StringUtils.getConfigValue(a, "GAME_CODE");
        gcpCode = StringUtils.getConfigValue(a, "GCP_CODE");
        spCode = StringUtils.getConfigValue(a, "SP_CODE");
        channelCode = StringUtils.getConfigValue(a, "CHANNEL_CODE");
        smtType = StringUtils.getConfigValue(a, "SMT_TYPE");
        String host = StringUtils.getConfigValue(a, "GATEWAY_HOST");
        // StringUtils.isEmpty decides; an empty value leaves the built-in gateway address in
        // place.
        if (!StringUtils.isEmpty(host)) {
            gatewayHost = host;
        }

        system = "android";
        // RELEASE is the user-visible OS version string, not the API level number.
        deviceVersion = Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        // Compares against ORIENTATION_LANDSCAPE only, so any other orientation value counts as
        // not landscape.
        isLandscape = a.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
