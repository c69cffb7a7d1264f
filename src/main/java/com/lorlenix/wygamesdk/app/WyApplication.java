/*
 * Application subclass that sets up Utils with itself and, on devices above API 21, starts an OAID
 * lookup through JLibrary and WyMiitHelper. The result is delivered asynchronously to a callback
 * that stores it in a static field. The static state is read through static getters; isSupportOaid
 * and errorCode change only through the setters. It also hides the float ball when the app's UI
 * leaves the screen.
 */
package com.lorlenix.wygamesdk.app;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;

import com.bun.miitmdid.core.JLibrary;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.WyMiitHelper;

public class WyApplication extends MultiDexApplication {
    private static String oaid = "";  // 获取到OAID的结果
    private static int errorCode;  // 获取到OAID的错误码
    private static boolean isSupportOaid = true; // 是否支持获取OAID

    /**
     * Overwrites the static oaid, so getOaid returns its initial value until this fires.
     */
    private WyMiitHelper.AppIdsUpdater appIdsUpdater = new WyMiitHelper.AppIdsUpdater() {

        @Override
        public void OnIdsAvalid(@NonNull String ids) {
            oaid = ids;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        Utils.init(this);

        // Strictly greater than LOLLIPOP, so only API 22 and up attempt the lookup.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            try{
                // A failure here is only printed, so the helper is still created and getDeviceIds
                // still runs.
                JLibrary.InitEntry(this);
            }catch (Exception e){
                e.printStackTrace();
            }
            WyMiitHelper miitHelper = new WyMiitHelper(appIdsUpdater);
            miitHelper.getDeviceIds(getApplicationContext());
        }
    }

    public static String getOaid() {
        return oaid;
    }

    /**
     * errorCode stays 0 until the two-argument setIsSupportOaid stores a code.
     */
    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupport) {
        isSupportOaid = isSupport;
    }

    public static void setIsSupportOaid(boolean isSupport, int code) {
        isSupportOaid = isSupport;
        errorCode = code;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN is delivered when the app's UI is no longer visible, so the float
        // ball is hidden when the app goes to the background.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            WyGameHandler.hideFloatBall();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
