/*
 * A lazily created singleton that, once registered for lifecycle callbacks, keeps every activity
 * that has been created and not yet destroyed, so that appExit can finish them all at once.
 */
package com.lorlenix.wygamesdk.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * activity管理：记录打开的activity，退出游戏时全部关闭
 */
public class WyActivityManager implements Application.ActivityLifecycleCallbacks {

    private static volatile WyActivityManager sInstance;

    /**
     * Kept in creation order; an entry leaves the list when its activity is destroyed.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    private WyActivityManager() {
    }

    public static WyActivityManager getInstance() {
        if (sInstance == null) {
            synchronized (WyActivityManager.class) {
                if (sInstance == null) {
                    sInstance = new WyActivityManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 退出应用：关闭所有记录的activity
     */
    public void appExit(Context context) {
        // Walks a copy, so the loop does not depend on the list staying unchanged while activities
        // are being finished.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied at once, so the destroy callbacks that follow find nothing left to remove.
        mActivities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
