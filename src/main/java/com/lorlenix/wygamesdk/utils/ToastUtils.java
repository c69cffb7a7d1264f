/*
 * Shows short or long toasts from any thread by posting each request to a Handler bound to the
 * main looper, so callers on worker threads need not switch threads themselves. The resource-id
 * variants resolve their text through Utils.getString inside the posted Runnable, so the lookup
 * happens on the main thread when the toast is shown.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Created at class load; the main looper always exists in an app process, so this works
     * whichever thread first touches the class.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showShort(@StringRes final int resId) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), Utils.getString(resId), Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static void showShort(final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLong(@StringRes final int resId) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), Utils.getString(resId), Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showLong(final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
