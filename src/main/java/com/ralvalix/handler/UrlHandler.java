/*
 * Main-looper Handler that takes a message whose what is 1, casts obj to a HashMap and passes it
 * with the SDK's stored activity to AccountManager.openWebDialog. A web page can therefore be
 * opened from any thread; other what values are dropped.
 */
package com.ralvalix.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalix.sdk.AccountManager;
import com.ralvalix.sdk.SDKEntry;

import java.util.HashMap;

/**
 * 在主线程打开网页：what=1，obj 为带 "url" 的 HashMap
 */
public class UrlHandler extends Handler {

    public UrlHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Activity activity = SDKEntry.getSdkInstance().activity;
            HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;
            AccountManager.getInstance(activity).openWebDialog(activity, data);
        }
    }
}
