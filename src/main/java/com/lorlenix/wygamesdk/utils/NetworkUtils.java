/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. It
 * reaches the service through the application context held by Utils, so Utils.init must have run
 * first.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give null, and both public checks then
        // answer false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 当前是否为wifi连接
     */
    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 网络是否可用
     */
    public static boolean isConnectIsNormal() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
