/*
 * String helpers plus a few context lookups. Configuration reads go to AssetConfigUtils, with
 * YyrhParam.cnf as the default file, and buildUrl joins AppConstants.baseUrl, a path and
 * ParamEncoder's query string. The rest are self-contained checks and generators.
 */
package com.ralvalix.util;

import android.app.Activity;
import android.content.Context;

import com.ralvalix.constant.AppConstants;
import com.valbetro.sdk.AssetConfigUtils;

import java.util.HashMap;
import java.util.Random;

public class StringUtils {

    private static final String CONFIG_FILE = "YyrhParam.cnf";
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    public static boolean isEmpty(String str) {
        // Only null or zero length count as empty; " " is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 读取 YyrhParam.cnf 中的配置，没有时返回 ""
     */
    public static String getConfigValue(Context context, String key) {
        // Same as the three-argument form, with YyrhParam.cnf as the file.
        return getConfigValue(context, CONFIG_FILE, key);
    }

    /**
     * 读取 assets 下指定 .cnf 文件中的配置，没有时返回 ""
     */
    public static String getConfigValue(Context context, String assetFile, String key) {
        return AssetConfigUtils.getParamCnfValuebyKey(context, assetFile, key);
    }

    /**
     * H5 页面地址：host + path（以 ? 结尾）+ 参数
     */
    public static String buildUrl(String path, HashMap<String, String> params) {
        // Nothing is inserted between the parts, so the path must end with "?": path "pay?" and
        // {a=1} give baseUrl + "pay?a=1".
        return AppConstants.baseUrl + path + ParamEncoder.buildQuery(params);
    }

    public static String randomString(int length) {
        // Each character is drawn from the 36 lowercase letters and digits; a length of 0 or less
        // gives "".
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    public static boolean isAllDigits(String str) {
        // Only ASCII 0 to 9 match: "0123" is true, while "" and "12a" are false.
        return !isEmpty(str) && str.matches("[0-9]+");
    }

    public static String getAppName(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }
}
