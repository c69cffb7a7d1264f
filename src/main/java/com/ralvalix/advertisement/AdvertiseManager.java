/*
 * Process-wide holder of a single Advertise instance that forwards each app event to it, from
 * initialization and login through payment, role upload and the activity lifecycle. The instance
 * is created once from configuration when the manager is first requested. Every forwarding method
 * does nothing when no implementation could be created.
 */
package com.ralvalix.advertisement;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ralvalix.constant.RoleInfo;

import java.util.HashMap;

public class AdvertiseManager {

    private static AdvertiseManager manager = null;
    private Advertise advertise = null;

    /**
     * Runs the reflective lookup only once. Because the manager is a singleton, a configuration
     * change after the first call is not picked up by this manager.
     */
    private AdvertiseManager(Context context) {
        advertise = AdvertiseFactory.GetAdvertise(context);
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the manager exists, and
     * the second check inside the lock stops two threads that both saw null from each building
     * one. Only the first caller's context is used, and later context arguments are ignored.
     */
    public static AdvertiseManager defaultManager(Context context) {

        if (manager == null) {
            synchronized (AdvertiseManager.class) {
                if (manager == null) {
                    manager = new AdvertiseManager(context);
                }
            }
        }
        return manager;
    }

    public void advertiseInit(Activity activity) {
        if (advertise != null) {
            advertise.advertiseInit(activity);
        }
    }

    public void advertiseInitInApplication(Application application) {
        if (advertise != null) {
            advertise.advertiseInitInApplication(application);
        }
    }

    public void login(Activity activity) {
        if (advertise != null) {
            advertise.login(activity);
        }
    }

    public void registration(Activity activity) {
        if (advertise != null) {
            advertise.registration(activity);
        }
    }

    public void active(Activity activity) {
        if (advertise != null) {
            advertise.active(activity);
        }
    }

    public void callPayment(Activity activity, HashMap<String, Object> params) {
        if (advertise != null) {
            advertise.callPayment(activity, params);
        }
    }

    public void paymentFinish(Activity activity, HashMap<String, Object> params) {
        if (advertise != null) {
            advertise.paymentFinish(activity, params);
        }
    }

    /**
     * The names differ: this forwards to Advertise.uploadRoleInfo.
     */
    public void upLoadRoleInfo(Activity activity, String type, RoleInfo info) {
        if (advertise != null) {
            advertise.uploadRoleInfo(activity, type, info);
        }
    }

    public void onResume(Activity activity) {
        if (advertise != null) {
            advertise.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (advertise != null) {
            advertise.onPause(activity);
        }
    }

    public void onDestory(Activity activity) {
        if (advertise != null) {
            advertise.onDestory(activity);
        }
    }
}
