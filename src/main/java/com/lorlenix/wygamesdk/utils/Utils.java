/*
 * Holds the application context for the SDK's static helpers and counts resumed activities to tell
 * whether the app is in the foreground. It also offers resource lookups by id or name, plus
 * input-format checks. init must run first, in Application.onCreate. Until then getContext returns
 * null, and every resource, network or dial helper that goes through it fails. The foreground
 * count is kept by a lifecycle callback that init registers alongside WyActivityManager's.
 */
package com.lorlenix.wygamesdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.view.WyActivityManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * 全局工具类：保存Application的Context，按名称查找资源，常用校验
 */
public class Utils {

    /**
     * SDK 版本号
     */
    public static final String WKSDK_VERSION = "1.0.0";

    /**
     * Holds the application context, not an activity, so keeping it in a static field holds on to
     * no activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    /**
     * 已显示（onResume 未 onPause）的activity数量，用来判断是否在前台：
     * activity 在 super.onStop() 之前或之后问，答案都一样
     */
    private static int sResumedActivityCount = 0;

    /**
     * 在Application的onCreate中调用
     */
    public static void init(Application application) {
        sContext = application.getApplicationContext();
        //新启动的应用还没有已显示的activity
        sResumedActivityCount = 0;
        // Lets WyActivityManager record each created activity so that appExit can finish them
        // later.
        application.registerActivityLifecycleCallbacks(WyActivityManager.getInstance());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume is paired with one pause, so the count equals the number of
                // activities resumed right now. During a switch the new activity resumes only
                // after the old one pauses, so the count can briefly be 0.
                sResumedActivityCount++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                sResumedActivityCount--;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 按名称获取资源id（宿主包名下）
     */
    public static int getIdentifier(String name, String type) {
        // Returns 0 when the host package has no resource of that name and type.
        return getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return getContext().getResources().getString(id, formatArgs);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    public static float getDimen(int id) {
        return getContext().getResources().getDimension(id);
    }

    public static int getInt(int id) {
        return getContext().getResources().getInteger(id);
    }

    /**
     * Returns its argument unchanged, so the check can be used inline in an expression.
     */
    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    /**
     * 应用是否在前台（有可见的activity）
     */
    public static boolean isAppForeground() {
        return sResumedActivityCount > 0;
    }

    /**
     * 字符串是否为有效的id：非空，且不是 null/unknown 或全 0 之类的无效值
     */
    public static boolean checkStringValidity(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String value = str.trim();
        // Trimming first means that "  NULL " and strings of only whitespace are rejected as well.
        if (value.length() == 0 || "null".equalsIgnoreCase(value) || "unknown".equalsIgnoreCase(value)) {
            return false;
        }
        // Rejects strings made only of '0', '-', ':' or '*'; for example "0000-00:00" fails and
        // "0a00" passes.
        return !value.matches("[0\\-:*]+");
    }

    /**
     * URL解码（UTF-8）
     */
    public static String decodeText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // Also turns '+' into a space. A malformed escape such as "%zz" makes decode throw
            // IllegalArgumentException, and the text is then returned as it came in.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        // Needed because the dialer is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobile(String mobile) {
        // Eleven digits in all: a leading 1, then a digit from 3 to 9, then nine more digits. A
        // number starting with 12 therefore fails.
        return !TextUtils.isEmpty(mobile) && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 是否为身份证号（18位，最后一位可为X）
     */
    public static boolean isIdCardNum(String idCard) {
        // Matches the shape only: six digits not starting with 0, a year from 1800 to 2099, month
        // 01–12, day 01–31, three digits, then a digit or X.
        return !TextUtils.isEmpty(idCard) && Pattern.matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$", idCard);
    }

    /**
     * 账号格式：6-20位字母、数字或下划线
     */
    public static boolean isValidAccount(String account) {
        // Every character must be ASCII; letters from other scripts or a hyphen make it fail.
        return !TextUtils.isEmpty(account) && Pattern.matches("^[A-Za-z0-9_]{6,20}$", account);
    }
}
