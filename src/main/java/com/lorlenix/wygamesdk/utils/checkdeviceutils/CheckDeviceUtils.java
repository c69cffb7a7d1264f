/*
 * A lazily created singleton that guesses whether the app runs in an emulator. It matches Build
 * fields against known emulator markers, returns the result, and passes a summary of those fields
 * to the callback when a match is found.
 */
package com.lorlenix.wygamesdk.utils.checkdeviceutils;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测
 */
public class CheckDeviceUtils {

    /**
     * volatile is needed for double-checked locking, so that no thread ever sees a partly built
     * instance.
     */
    private static volatile CheckDeviceUtils sInstance;

    private CheckDeviceUtils() {
    }

    public static CheckDeviceUtils getSingleInstance() {
        if (sInstance == null) {
            synchronized (CheckDeviceUtils.class) {
                if (sInstance == null) {
                    sInstance = new CheckDeviceUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 读取系统属性判断是否为模拟器
     *
     * @return 是模拟器返回true，同时回调findEmulator
     */
    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        String info = "FINGERPRINT=" + Build.FINGERPRINT + ", MODEL=" + Build.MODEL
                + ", MANUFACTURER=" + Build.MANUFACTURER + ", HARDWARE=" + Build.HARDWARE
                + ", PRODUCT=" + Build.PRODUCT;
        // A single match is enough. Matches are case-sensitive, so a MODEL of "emulator" in lower
        // case does not match "Emulator".
        boolean isEmulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
        if (isEmulator && callback != null) {
            callback.findEmulator(info);
        }
        return isEmulator;
    }
}
