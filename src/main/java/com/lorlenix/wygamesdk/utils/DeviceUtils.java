/*
 * Collects device, telephony, display, installed-app and location facts through the platform's
 * system services, reached mostly through the shared context from Utils.getContext(). Each
 * telephony reader except getIMSI, getSimSerialNumber and getImeiAndMeid catches both Exception
 * and Error and returns an empty string, so a missing permission or API level gives "" rather than
 * a crash. The display helpers compare the usable window size, the real panel size and a
 * navigation-bar height to choose which size to report, and the dp/sp converters scale by the
 * context's display metrics. A generated identifier is kept in shared preferences and mirrored to
 * an external-storage file, and preferences are checked first. Two reporting methods post records
 * through RetrofitUtils, and getLocation copies the first coordinates it finds into AppConfig
 * fields that are filled only while empty.
 */
package com.lorlenix.wygamesdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lorlenix.wygamesdk.app.WyApplication;
import com.lorlenix.wygamesdk.bean.result.ResultAdView.ResultAdViewBody;
import com.lorlenix.wygamesdk.bean.result.ResultOpenCloseApp.ResultOpenCloseAppBody;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.checkdeviceutils.CheckDeviceUtils;
import com.lorlenix.wygamesdk.utils.checkdeviceutils.EmulatorCheckCallback;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * All members are static; the only field is the location listener, and every method looks up its
 * system service again on each call instead of caching it.
 */
public class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getImeiOrMeid() {
        // getDeviceId returns whichever device identifier the phone type uses; a SecurityException
        // when the phone-state permission is missing lands in the Exception branch and the method
        // falls through to "".
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getDeviceId() : "";
        } catch (Error error) {
            L.e("Error");
        } catch (Exception exception) {
            L.e("Exception");
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getImeiForSlotId(int slotId) {
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            // getImei(int) is found by reflection at run time, so a platform without it raises
            // NoSuchMethodException, which is caught; a null manager throws NullPointerException
            // here and is caught the same way.
            Method method = tm.getClass().getMethod("getImei", int.class);
            return (String) method.invoke(tm, slotId);
        } catch (Error error) {
            L.e("Error");
        } catch (Exception exception) {
            L.e("Exception");
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getImeiForDeviceId(int slotId) {
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            // getDeviceId(int) only exists from API 23, so on older platforms the call raises
            // NoSuchMethodError, which the Error branch catches and turns into "".
            return tm != null ? tm.getDeviceId(slotId) : "";
        } catch (Error error) {
            L.e("Error");
        } catch (Exception exception) {
            L.e("Exception");
        }
        return "";
    }

    //8.0
    @SuppressLint("HardwareIds")
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getImei only exists from API 26, so older platforms take the getDeviceId path; both
            // branches fall back to "" when the manager is null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return tm != null ? tm.getDeviceId() : "";
            } else {
                return tm != null ? tm.getImei() : "";
            }
        } catch (Error error) {
            L.e("Error");
        } catch (Exception exception) {
            L.e("Exception");
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getIMEI2() {
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Index 1 asks for the second SIM slot; a platform without getImei(int) throws
            // NoSuchMethodError, which is caught as an Error.
            return tm != null ? tm.getImei(1) : "";
        } catch (Error error) {
            L.e("Error");
        } catch (Exception exception) {
            L.e("Exception");
        }
        return "";
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getMEID() {
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getMeid() : "";
        } catch (Error error) {
            L.e("Error");
        } catch (Exception exception) {
            L.e("Exception");
        }
        return "";
    }

    public static String getMEIDForSlotId(int slotId) {
        try {
            TelephonyManager manager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            // Same reflective lookup as getImeiForSlotId, with the MEID getter in place of the
            // IMEI getter.
            Method method = manager.getClass().getMethod("getMeid", int.class);
            return (String) method.invoke(manager, slotId);
        } catch (Error error) {
            L.e("Error");
        } catch (Exception exception) {
            L.e("Exception");
        }
        return "";
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Map getImeiAndMeid() {
        Map<String, String> map = new HashMap<>();
        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The hidden SystemProperties.get(key, default) is read reflectively with a ""
            // default, so an absent property yields "" rather than null.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            String gsm = (String) (method.invoke(null, "ril.gsm.imei", ""));
            String meid = (String) (method.invoke(null, "ril.cdma.meid", ""));
            // "meid" is always the first entry once the reflective lookup succeeds; if a later
            // step fails, the caught branches still return the map with whatever entries were
            // already put, possibly none.
            map.put("meid", meid);

            // Example: a property of "111,222" gives imei1 "111" and imei2 "222"; "111" alone
            // gives imei1 "111" and takes imei2 from the slot-1 device id; an empty property takes
            // both from slots 0 and 1.
            if (!TextUtils.isEmpty(gsm)) {
                //the value of gsm like:xxxxxx,yyyyyy , we separate it for 2 IMEI
                String[] imeiArray = gsm.split(",");
                if (imeiArray != null && imeiArray.length > 0) {
                    map.put("imei1", imeiArray[0]);
                    if (imeiArray.length > 1) {
                        map.put("imei2", imeiArray[1]);
                    } else {
                        map.put("imei2", tm.getDeviceId(1));
                    }

                } else {
                    map.put("imei1", tm.getDeviceId(0));
                    map.put("imei2", tm.getDeviceId(1));
                }
            } else {
                map.put("imei1", tm.getDeviceId(0));
                map.put("imei2", tm.getDeviceId(1));
            }
        } catch (ClassNotFoundException e) {
            L.e("ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            L.e("NoSuchMethodException");
        } catch (IllegalAccessException e) {
            L.e("IllegalAccessException");
        } catch (InvocationTargetException e) {
            L.e("InvocationTargetException");
        } catch (SecurityException e) {
            L.e("SecurityException");
        } catch (Error error) {
            L.e("Error");
        }
        return map;
    }

    public static String getOaid() {
        String oaid = "";
        // The identifier is taken from WyApplication only when it reports support; otherwise the
        // caller gets "".
        if (WyApplication.isSupportOaid()) {
            oaid = WyApplication.getOaid();
        }
        return oaid;
    }

    /**
     * 获取安卓ID
     */
    @SuppressLint("HardwareIds")
    public static String getAdid() {
        String androidId = null;
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // The ANDROID_ID setting is read first, then replaced by "" if no TelephonyManager is
            // available, so the result depends on telephony service presence as well.
            androidId = android.provider.Settings.System.getString(Utils.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            androidId = tm != null ? androidId : "";
        } catch (Error error) {
            // Only Error is caught here; an Exception from the settings read is not caught and
            // reaches the caller.
            androidId = "";
        }

        return androidId;
    }

    /**
     * 获取 IMSI
     */
    @SuppressLint("HardwareIds")
    public static String getIMSI() {
        String imsi = null;
        // This reader has no try/catch, so a SecurityException from getSubscriberId reaches the
        // caller; null and empty results are both normalised to "".
        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        imsi = tm != null ? tm.getSubscriberId() : null;
        imsi = TextUtils.isEmpty(imsi) ? "" : imsi;
        return imsi;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // getMetrics reports the area available to the app, so the result can be smaller than
            // the panel; 0 when no WindowManager is available.
            windowManager.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        }
        return width;
    }

    /**
     * 获取屏幕高度(此方法获取高度与Android版本和底部虚拟按键是否显示有关，建议使用getScreenHeightReal方法)
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        int height = 0;
        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
        }
        return height;
    }

    /**
     * 获取屏幕宽度真实值
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenWidthReal() {
        WindowManager windowManager = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // getRealMetrics reports the full panel including system decoration areas, which is
            // why these values can exceed getScreenWidth and getScreenHeight.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);

            width = metrics.widthPixels;

        } else {
            width = getScreenWidth();
        }
        return width;
    }

    /**
     * 获取屏幕高度真实值
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenHeightReal() {
        WindowManager windowManager = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        int height = 0;
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);

            height = metrics.heightPixels;
        } else {
            height = getScreenHeight();
        }
        return height;
    }

    /**
     * vivo系列获取底部虚拟按键状态
     */
    public static boolean vivoNavigationBarEnabled(Context context) {
        // The setting defaults to 0 when absent, so the method returns true unless
        // "navigation_gesture_on" holds a non-zero value.
        int val = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
        return val == 0;
    }

    /**
     * 小米系列获取底部虚拟按键状态
     * 0：虚拟键盘打开  1：虚拟键盘关闭
     */
    public static boolean isXiaoMiNavigationBarShow(Activity context) {
        // Below API 17 this returns true without reading anything; from API 17 on, it is true when
        // "force_fsg_nav_bar" is 0 or absent.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
    }

    /**
     * 获取屏幕宽度真实值
     */
    public static int getScreenWidthRealByPoint() {
        WindowManager manager = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = null;
        if (manager != null) {
            point = new Point();
            Point pointReal = new Point();

            // For the first brand literal, the navigation-bar setting decides the path; for the
            // second, the real size is always used; for every other brand the real size is used
            // only when the measured bar difference is positive.
            if (DeviceUtils.getDeviceBrand() != null && DeviceUtils.getDeviceBrand().toLowerCase().equals("vivo")) {
                if (!vivoNavigationBarEnabled(Utils.getContext())) {
                    manager.getDefaultDisplay().getSize(point);
                    manager.getDefaultDisplay().getRealSize(pointReal);

                    // When gestures are on, the usable and real sizes are compared with the
                    // resource bar height. Example: usable 2214, real 2340, bar 126 gives 2340,
                    // which is not greater than 2340, so 2214 is returned; usable 2300 gives 2426,
                    // so 2340 is returned.
                    if (DeviceUtils.getVirtualBarHeightByResource(Utils.getContext()) + point.x > pointReal.x) {
                        return pointReal.x;
                    }
                    return point.x;
                } else {
                    manager.getDefaultDisplay().getRealSize(point);
                }
            } else if (DeviceUtils.getDeviceBrand() != null && DeviceUtils.getDeviceBrand().toLowerCase().equals("xiaomi")) {
                manager.getDefaultDisplay().getRealSize(point);
            } else {
                // A positive difference between the real and usable sizes means system decoration
                // takes space, so the full panel width is reported; otherwise the usable size is
                // used.
                if (DeviceUtils.getVirtualBarHeightBySize(Utils.getContext()) > 0) {
                    manager.getDefaultDisplay().getRealSize(point);
                } else {
                    manager.getDefaultDisplay().getSize(point);
                }
            }
        }

        // Returns 0 when the WindowManager was unavailable, since point stays null.
        return point != null ? point.x : 0;
    }

    /**
     * 获取屏幕高度真实值
     */
    public static int getScreenHeightRealByPoint() {
        WindowManager manager = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = null;
        if (manager != null) {
            point = new Point();
            Point pointReal = new Point();

            if (DeviceUtils.getDeviceBrand() != null && DeviceUtils.getDeviceBrand().toLowerCase().equals("vivo")) {

                if (!vivoNavigationBarEnabled(Utils.getContext())) {
                    manager.getDefaultDisplay().getSize(point);
                    manager.getDefaultDisplay().getRealSize(pointReal);

                    // Same rule as the width variant on the y axis. Example: usable 2214, real
                    // 2340, bar 126 sums to 2340, not greater than 2340, so 2214 is returned.
                    if (DeviceUtils.getVirtualBarHeightByResource(Utils.getContext()) + point.y > pointReal.y) {
                        return pointReal.y;
                    }

                    return point.y;
                } else {
                    manager.getDefaultDisplay().getRealSize(point);
                }


            } else if (DeviceUtils.getDeviceBrand() != null && DeviceUtils.getDeviceBrand().toLowerCase().equals("xiaomi")) {
                manager.getDefaultDisplay().getRealSize(point);
            } else {
                if (DeviceUtils.getVirtualBarHeightBySize(Utils.getContext()) > 0) {
                    manager.getDefaultDisplay().getRealSize(point);
                } else {
                    manager.getDefaultDisplay().getSize(point);
                }
            }
        }
        // Returns 0 when the WindowManager was unavailable, since point stays null.
        return point != null ? point.y : 0;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getVirtualBarHeightBySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int vh = 0;
        if (windowManager != null) {
            Point pointReal = new Point();
            Point point = new Point();

            windowManager.getDefaultDisplay().getRealSize(pointReal);
            windowManager.getDefaultDisplay().getSize(point);

            // The long axis is picked from the real size, so in landscape the bar difference is
            // measured on widths. Example: real 2340x1080 with usable 2214x1080 gives 2340 - 2214
            // = 126.
            if (pointReal.x > pointReal.y) {
                vh = pointReal.x - point.x;
            } else {
                vh = pointReal.y - point.y;
            }
        }
        return vh;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getVirtualBarHeightByResource(Context context) {
        int vh = 0;

        // The platform's navigation_bar_height dimension is looked up by name; an identifier of 0
        // means it was not found and the result stays 0. The value is the configured height
        // whether or not a bar is currently shown.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            vh = context.getResources().getDimensionPixelSize(resourceId);
        }

        return vh;
    }

    public static String getXdpi() {
        // The float dpi is turned into text by String.valueOf, so a value of 480 comes out as
        // "480.0".
        return String.valueOf(Utils.getContext().getResources().getDisplayMetrics().xdpi);
    }

    public static String getYdpi() {
        return String.valueOf(Utils.getContext().getResources().getDisplayMetrics().ydpi);
    }

    /**
     * 获取缩放比
     */
    public static float getScale() {
        // density is the dp-to-pixel factor that dip2px and px2dip also read, for example 3.0 on a
        // screen where one dp is three pixels.
        return Utils.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 获取SDK版本
     */
    public static int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        String model = "";
        try {
            // The model name is URL-encoded as UTF-8, so spaces become '+' and other reserved
            // characters become percent escapes; if encoding fails, "" is returned.
            model = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获取安卓系统版本
     */
    public static String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取SIM卡序列号
     */
    public static String getSimSerialNumber() {
        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike the other telephony readers, there is no null check or try/catch here, so a
        // missing service or permission error reaches the caller.
        return tm.getSimSerialNumber();
    }

    public static String randomGenerationIMEI(boolean canWriteStorage, boolean canReadStorage) {
        String uniqueId = "";
        String randomIMEI = "";

        SharedPrefUtils sharedPrefUtils = SharedPrefUtils.getInstance();
        // The preference key is itself a string resource named "user_info_imei", resolved by name
        // through Utils, so every read and write in this method uses the same key.
        randomIMEI = sharedPrefUtils.getString(Utils.getString(Utils.getIdentifier("user_info_imei", "string")));
        if (Utils.checkStringValidity(randomIMEI)) {
            uniqueId = randomIMEI;
        } else {
            boolean isSdEx = DataSaveSDUtils.isSdCardExist();
            // The external-storage copy is read only when a card is present and the caller has
            // said it may read storage; otherwise randomIMEI keeps its failed preference value.
            if (isSdEx && canReadStorage) {
                randomIMEI = DataSaveSDUtils.fileInputGetData(DataSaveSDUtils.DEFAULT_FILENAME_IMEI);
            }
            if (Utils.checkStringValidity(randomIMEI)) {
                // A value found on storage is copied into preferences so the next call stops at
                // the preference lookup.
                sharedPrefUtils.putString(Utils.getString(Utils.getIdentifier("user_info_imei", "string")), randomIMEI);
                uniqueId = randomIMEI;
            } else {
                UUID uuid = UUID.randomUUID();
                // The "*" prefix sets generated ids apart; a UUID string is 36 characters, so the
                // stored id is 37 characters long.
                uniqueId = "*" + uuid.toString();
                if (Utils.checkStringValidity(uniqueId)) {
                    sharedPrefUtils.putString(Utils.getString(Utils.getIdentifier("user_info_imei", "string")), uniqueId);
                    // The new id is mirrored to storage only with a card and write permission, so
                    // a later read with read permission can recover the same id.
                    if (isSdEx && canWriteStorage) {
                        DataSaveSDUtils.fileOutPutWriteData(DataSaveSDUtils.DEFAULT_FILENAME_IMEI, uniqueId);
                    }
                } else {
                    // The fallback uses 36 random characters from genRandomNum, which again gives
                    // a 37-character id with the same prefix.
                    uniqueId = "*" + genRandomNum(36);
                    if (Utils.checkStringValidity(uniqueId)) {
                        sharedPrefUtils.putString(Utils.getString(Utils.getIdentifier("user_info_imei", "string")), uniqueId);
                        if (isSdEx && canWriteStorage) {
                            DataSaveSDUtils.fileOutPutWriteData(DataSaveSDUtils.DEFAULT_FILENAME_IMEI, uniqueId);
                        }
                    }
                }
            }
        }
        // The result is "" only when both generated candidates fail checkStringValidity.
        return uniqueId;
    }

    /**
     * 随机生成数值
     *
     * @param pwd_len 生成的数值长度
     */
    public static String genRandomNum(int pwd_len) {
        int i; // 生成的随机数
        int count = 0; // 生成的密码的长度
        char[] str = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l',
                'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y',
                'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

        StringBuffer pwd = new StringBuffer("");
        Random r = new Random();
        // The loop runs until pwd_len characters have been accepted, so zero or a negative length
        // returns "".
        while (count < pwd_len) {
            // 生成随机数，取绝对值，防止生成负数，
            i = Math.abs(r.nextInt(50));
            // nextInt(50) draws 0 to 49; draws of 36 to 49 fall outside the 36-character table and
            // are redrawn, so each accepted character is uniform over the table. About 36 in 50
            // draws are accepted, so a length of 36 takes around 50 draws on average.
            if (i >= 0 && i < str.length) {
                pwd.append(str[i]);
                count++;
            }
        }
        return pwd.toString();
    }

    public static String getAllApps() {
        // get all installed packages on your system
        PackageManager pManager = Utils.getContext().getPackageManager();
        // Flags 0 asks only for basic package data, which is enough for the label, package name
        // and versionName read below.
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        List<Map> phoneAppInfos = new ArrayList<>();
        for (int i = 0; i < paklist.size(); i++) {
            Map<String, String> phoneAppInfo = new HashMap<>();
            PackageInfo pak = paklist.get(i);
            // check if this package is a system package
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                // This gets installed packages that are not packaged with the system
                String appName = pManager.getApplicationLabel(pak.applicationInfo).toString();
                String packageName = pak.packageName;
                String versionName = pak.versionName;
                phoneAppInfo.put("name", appName);
                phoneAppInfo.put("bundle_id", packageName);
                phoneAppInfo.put("version", versionName);
                phoneAppInfos.add(phoneAppInfo);
            }
        }
        // The list is returned as List.toString text such as "[{name=..., bundle_id=...,
        // version=...}]", with key order inside each entry following HashMap iteration.
        return phoneAppInfos.toString();
    }

    public static List getAllAppList() {
        // get all installed packages on your system
        PackageManager pManager = Utils.getContext().getPackageManager();
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        List<Map> phoneAppInfos = new ArrayList<>();
        for (int i = 0; i < paklist.size(); i++) {
            Map<String, String> phoneAppInfo = new HashMap<>();
            PackageInfo pak = paklist.get(i);
            // check if this package is a system package
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                // This gets installed packages that are not packaged with the system
                String appName = pManager.getApplicationLabel(pak.applicationInfo).toString();
                String packageName = pak.packageName;
                String versionName = pak.versionName;
                phoneAppInfo.put("name", appName);
                phoneAppInfo.put("bundle_id", packageName);
                phoneAppInfo.put("version", versionName);
                phoneAppInfos.add(phoneAppInfo);
            }
        }
        return phoneAppInfos;
    }

    public static List getSysAppList() {
        // get all installed packages on your system
        PackageManager pManager = Utils.getContext().getPackageManager();
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        List<Map> phoneAppInfos = new ArrayList<>();
        for (int i = 0; i < paklist.size(); i++) {
            Map<String, String> phoneAppInfo = new HashMap<>();
            PackageInfo pak = paklist.get(i);
            // check if this package is a system package
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                // This gets installed packages that are packaged with the system
                String appName = pManager.getApplicationLabel(pak.applicationInfo).toString();
                String packageName = pak.packageName;
                String versionName = pak.versionName;
                phoneAppInfo.put("name", appName);
                phoneAppInfo.put("bundle_id", packageName);
                phoneAppInfo.put("version", versionName);
                phoneAppInfos.add(phoneAppInfo);
            }
        }
        return phoneAppInfos;
    }

    public static List getAllAppListWithSystem() {
        // get all installed packages on your system
        PackageManager pManager = Utils.getContext().getPackageManager();
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        List<Map> phoneAppInfos = new ArrayList<>();
        for (int i = 0; i < paklist.size(); i++) {
            Map<String, String> phoneAppInfo = new HashMap<>();
            PackageInfo pak = paklist.get(i);
            // No flag test here, so system and user packages both appear in one list; a package
            // without a versionName is stored with a null "version" value.
            String appName = pManager.getApplicationLabel(pak.applicationInfo).toString();
            String packageName = pak.packageName;
            String versionName = pak.versionName;
            phoneAppInfo.put("name", appName);
            phoneAppInfo.put("bundle_id", packageName);
            phoneAppInfo.put("version", versionName);
            phoneAppInfos.add(phoneAppInfo);
        }
        return phoneAppInfos;
    }

    /**
     * 获取设备的制造商
     */
    public static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getDeviceProduct() {
        return android.os.Build.PRODUCT;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceBoard() {
        return android.os.Build.BOARD;
    }

    public static String getDeviceDevice() {
        return android.os.Build.DEVICE;
    }

    public static String getDeviceHardware() {
        return android.os.Build.HARDWARE;
    }

    /**
     * CPU_ABI holds only the primary ABI name of the build.
     */
    public static String getDeviceCPU() {
        return android.os.Build.CPU_ABI;
    }

    public static String getDeviceHost() {
        return android.os.Build.HOST;
    }

    public static String getDeviceDisplay() {
        return android.os.Build.DISPLAY;
    }

    public static String getDeviceId() {
        return android.os.Build.ID;
    }

    public static String getDeviceUser() {
        return android.os.Build.USER;
    }

    public static String getDeviceSerial() {
        return android.os.Build.SERIAL;
    }

    /**
     * 获取设备默认的语言
     */
    public static String getDeviceDefaultLanguage() {

        // Only the language code is returned, for example "en", without the region part of the
        // locale.
        return Locale.getDefault().getLanguage();

    }

    public static String getPhoneName() {
        String deviceName = "";
        Method getName;
        try {
            // get 是静态方法，不需要实例（SystemProperties 的构造方法是私有的）
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // The single-argument get(String) overload is used, so a missing property is returned
            // as an empty string or null, and both cases are handled next.
            getName = cls.getDeclaredMethod("get", String.class);
            getName.setAccessible(true);
            deviceName = (String) getName.invoke(null, "persist.sys.device_name");
            // When the property is empty, the Bluetooth adapter name is used; on a device without
            // Bluetooth getDefaultAdapter returns null, the resulting NullPointerException is
            // caught, and the name ends up as "".
            if (deviceName == null || deviceName.equals("")) {
                BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
                deviceName = myDevice.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null from either source is normalised so callers always get a non-null string.
        if (deviceName == null) {
            deviceName = "";
        }
        return deviceName;
    }

    public static String getPhoneWifiName() {

        WifiManager wifiMgr = (WifiManager) Utils.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        wifiMgr.getWifiState();
        // The SSID comes from the current connection info taken through the application context;
        // null is returned only when no connection info is available.
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (info != null) {
            return info.getSSID();
        }
        return null;

    }

    /**
     * The method is synchronized on the class. A label given as a literal string has labelRes 0,
     * so getString fails and is caught, and the method returns null.
     */
    public synchronized static String getAppName(Context context) {
        String returnName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;

            returnName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnName;
    }

    public static int getNumCores() {
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");

            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new FileFilter() {

                // The regular expression allows one digit, so only cpu0 to cpu9 are counted.
                // Example: a directory with cpu0 to cpu7 plus cpufreq and cpuidle returns 8.
                public boolean accept(File pathname) {
                    // Check if filename is "cpu", followed by a single digit
                    // number
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }

                    return false;
                }
            });

            // Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            // Any exception, including the NullPointerException from a null listFiles result when
            // the directory cannot be read, gives a count of 1.
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * 获取总内存
     */
    public static String getTotalMemory() {
        String path = "/proc/meminfo";// 系统内存信息文件
        String lastValue = "";
        FileReader fr;
        BufferedReader localBufferedReader;
        try {
            fr = new FileReader(path);
            localBufferedReader = new BufferedReader(fr, 8192);
            String line;
            do {
                // The file is scanned line by line until a line containing "MemTotal" is found;
                // end of file breaks out and returns "".
                line = localBufferedReader.readLine();
                if (line == null)
                    break;
                if (line.contains("MemTotal")) {
                    // The colon index is taken from the original line but applied after spaces are
                    // removed. Example: "MemTotal:        3809036 kB" has its colon at 8, the
                    // stripped text is "MemTotal:3809036kB", and substring(8) returns
                    // ":3809036kB".
                    return line.replace(" ", "").substring(line.lastIndexOf(":"));
                }
            } while (true);
        } catch (IOException e) {
        }
        return lastValue;
    }

    public static String getPhoneNum() {
        String phoneNum = "";
        try {
            TelephonyManager manager = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number is called twice, once to test for null and once to keep the value;
            // null becomes "".
            phoneNum = manager.getLine1Number() != null ? manager.getLine1Number() : "";
            if (TextUtils.isEmpty(phoneNum)) {
                Class clazz = manager.getClass();
                // When the plain getter gives nothing, the hidden getLine1Number(int) overload is
                // tried reflectively with subscription 0; any failure on either path leaves "".
                Method getPhoneNumber = clazz.getDeclaredMethod("getLine1Number", new Class[]{int.class});
                phoneNum = (String) getPhoneNumber.invoke(manager, new Object[]{0});
                phoneNum = TextUtils.isEmpty(phoneNum) ? "" : phoneNum;
            }
        } catch (Exception e) {
            phoneNum = "";
        }
        return phoneNum;
    }

    /**
     * 判断是否是模拟器设备
     * 是 true
     * 不是 false
     */
    public static boolean isEmuDevice(Context context) {
        // The callback body is empty, so no emulator details are kept; only the boolean from
        // readSysProperty is returned.
        return CheckDeviceUtils.getSingleInstance().readSysProperty(context, new EmulatorCheckCallback() {
            @Override
            public void findEmulator(String deviceInfo) {
            }
        });
    }

    public static String getWyDeviceId() {
        String strDeviceId = "";
        try {
            // The preference key is the literal "DEFAULT_FILENAME_DEVICE_ID"; if it is invalid,
            // the storage file is read, and a value found there is not copied back into
            // preferences.
            strDeviceId = SharedPrefUtils.getInstance().getString("DEFAULT_FILENAME_DEVICE_ID");
            if (!Utils.checkStringValidity(strDeviceId)) {
                strDeviceId = DataSaveSDUtils.fileInputGetData(DataSaveSDUtils.DEFAULT_FILENAME_DEVICE_ID);
                if (!Utils.checkStringValidity(strDeviceId)) {
                    strDeviceId = "";
                }
            }
        } catch (Exception e) {
            strDeviceId = "";
        }
        return strDeviceId;
    }

    /**
     * 上报用户打开关闭游戏登记
     * @param openTime 游戏打开时间
     * @param closeTime 游戏关闭时间
     */
    public static void openCloseApp(String openTime, String closeTime) {
        // The report is sent only when an open/close URL is present in AppConfig or in preferences
        // under "BaseUrlOpenCloseApp"; with neither, the method does nothing.
        if (!TextUtils.isEmpty(AppConfig.BaseUrlOpenCloseApp) || !TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("BaseUrlOpenCloseApp"))) {
            RetrofitUtils.getInstance().openCloseApp(ParamsUtils.getInstance().generateOpenCloseAppParams(openTime, closeTime), new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResponseBody value) {
                    try {
                        // The body is decoded through GzipUtils before JSON parsing; a null parse
                        // result shows the network-error toast, an "ok" status does nothing, and a
                        // null status throws inside the try and is only printed.
                        String data = GzipUtils.getReqData(value);
                        ResultOpenCloseAppBody resultOpenCloseAppBody = JsonUtils.jsonToObject(data, ResultOpenCloseAppBody.class);
                        if (resultOpenCloseAppBody != null) {
                            if (resultOpenCloseAppBody.getStatus().equals("ok")) {
                            }
                        } else {
                            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Transport errors are ignored, so a failed report produces no toast and no retry.
                @Override
                public void onError(@NonNull Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 上报广告浏览记录
     */
    public static void adView(String uid, String type, String count, String time, String remark) {
        // Same gate as openCloseApp, checked against AppConfig.BaseUrlAdView or the
        // "BaseUrlAdView" preference.
        if (!TextUtils.isEmpty(AppConfig.BaseUrlAdView) || !TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("BaseUrlAdView"))) {
            RetrofitUtils.getInstance().adView(ParamsUtils.getInstance().generateAdViewParams(uid, type, count, time, remark), new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull ResponseBody value) {
                    try {
                        // Decoding and handling match openCloseApp: only a null parse result
                        // produces the network-error toast.
                        String data = GzipUtils.getReqData(value);
                        ResultAdViewBody resultAdViewBody = JsonUtils.jsonToObject(data, ResultAdViewBody.class);
                        if (resultAdViewBody != null) {
                            if (resultAdViewBody.getStatus().equals("ok")) {
                            }
                        } else {
                            ToastUtils.showLong(Utils.getString(Utils.getIdentifier("wy_net_work_error", "string")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(int dp) {
        float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. Example: 10 dp
        // at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * scale + 0.5);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(int px) {
        float scale = Utils.getContext().getResources().getDisplayMetrics().density;
        // Example: 100 px at density 2.625 gives 38.1 + 0.5 = 38.6, which becomes 38.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp（文字大小）
     */
    public static int px2sp(int pxValue) {
        final float fontScale = Utils.getContext().getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity also includes the user's font-size setting, so the same pixel value maps
        // to fewer sp when fonts are enlarged.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp（文字大小）的单位 转成为 px(像素)
     */
    public static int sp2px(int spValue) {
        final float fontScale = Utils.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Example: 14 sp at a scaledDensity of 3.0 gives 42 + 0.5 = 42.5, which becomes 42.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 判断gps设备是否可用
     * @return true打开 false关闭
     */
    public static boolean isProviderEnabled() {
        LocationManager lm = (LocationManager) Utils.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean ok = false;
        if (lm != null) {
            // Only the GPS provider is checked, so getLocation skips all providers when GPS is
            // off, even if network location is on.
            ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return ok;
    }

    /**
     * 获取定位信息
     */
    public static void getLocation() {
        if (isProviderEnabled()) {//判断gps设备是否可用
            LocationManager locationManager = (LocationManager) Utils.getContext().getSystemService(Context.LOCATION_SERVICE);
            //1.获取过滤条件
            Criteria criteria = new Criteria();
            //1.1获取定位精度
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            //2.获取locationProvider
            String locationProvider = locationManager.getBestProvider(criteria, true);
            //3.获取坐标信息
            if (ActivityCompat.checkSelfPermission(Utils.getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Utils.getContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                // The best enabled provider for fine accuracy at low power is tried first; when it
                // has no cached fix, the most accurate cached fix from any enabled provider is
                // used instead.
                Location location = locationManager.getLastKnownLocation(locationProvider);
                if (location == null) {
                    location = getLastKnownLocation(locationManager);
                }
                if (location == null) {
                    LocationManager lm = (LocationManager) Utils.getContext().getSystemService(Context.LOCATION_SERVICE);
                    //通过地理位置提供者中获取
                    List<String> providers = lm.getProviders(true);
                    int index = 0;
                    do {
                        // Each visited provider gets an update request every 1000 ms with no
                        // distance limit, including the one whose cached fix ends the loop; the
                        // loop stops at the first non-null fix or after the last provider.
                        location = lm.getLastKnownLocation(providers.get(index));
                        lm.requestLocationUpdates(providers.get(index), 1000, 0, locationListener);
                        index++;
                    } while (location == null && index < providers.size());
                }
                // A null location is passed on as well, and updateLocation logs it.
                updateLocation(location);
            }
        } else {
            L.e("location server unable");
        }
    }

    // Picks the most accurate last known location among the enabled providers
    private static Location getLastKnownLocation(LocationManager locationManager) {
        // Only enabled providers are asked, and any without a cached fix is skipped; null is
        // returned when none has one.
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // A lower accuracy value is a smaller error radius. Example: fixes reporting 20 m and
            // 5 m keep the 5 m one.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * The callbacks store no coordinates; the first fix removes the updates from every provider,
     * and the next getLocation finds that fix cached.
     */
    private static LocationListener locationListener = new LocationListener() {

        /**
         * 位置信息变化时触发
         */
        @Override
        public void onLocationChanged(Location location) {
            ((LocationManager) Utils.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        }

        /**
         * GPS状态变化时触发
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        /**
         * GPS禁用时触发
         */
        @Override
        public void onProviderDisabled(String provider) {

        }

        /**
         * GPS开启时触发
         */
        @Override
        public void onProviderEnabled(String provider) {

        }

    };

    /**
     * 经纬度信息反馈
     */
    private static void updateLocation(Location location) {
        // Longitude and latitude are checked separately and written only while empty, so a later
        // fix never overwrites a value already set, and the coordinates are stored as
        // String.valueOf text.
        if (location != null) {
            //经度
            double longitude = location.getLongitude();
            //纬度
            double latitude = location.getLatitude();
            if (TextUtils.isEmpty(AppConfig.wyLongitude)) {
                AppConfig.wyLongitude = String.valueOf(longitude);
            }
            if (TextUtils.isEmpty(AppConfig.wyLatitude)) {
                AppConfig.wyLatitude = String.valueOf(latitude);
            }
        } else {
            L.e("location error");
        }
    }
}
