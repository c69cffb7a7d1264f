/*
 * Logs errors under one fixed tag and info messages under the caller's tag; String.valueOf prints
 * a null message as "null".
 */
package com.lorlenix.wygamesdk.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class L {

    private static final String TAG = "WyGameSdk";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
