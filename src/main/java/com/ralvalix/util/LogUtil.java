/*
 * Writes debug-level messages under the YYRHSDK tag, and only while AppConstants.debugMode is on.
 */
package com.ralvalix.util;

import android.util.Log;

import com.ralvalix.constant.AppConstants;

public class LogUtil {
    private static final String TAG = "YYRHSDK";

    /**
     * 仅在调试模式下输出
     */
    public static void log(String msg) {
        if (AppConstants.debugMode) {
            // String.valueOf turns a null message into "null", so Log.d always receives a string.
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
