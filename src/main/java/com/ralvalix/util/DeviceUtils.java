/*
 * Returns a device id: ANDROID_ID when the system gives one, otherwise a random UUID stored in the
 * "yyrh" preferences and reused afterwards.
 */
package com.ralvalix.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtils {

    /**
     * ANDROID_ID, or a random id kept in the prefs "yyrh" when the device has none
     */
    public static String getDeviceId(Activity activity) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null or empty both count as missing.
        if (StringUtils.isEmpty(deviceId)) {
            SharedPreferences prefs = activity.getSharedPreferences("yyrh", Context.MODE_PRIVATE);
            deviceId = prefs.getString("device_id", "");
            // A UUID is created only when none was stored before. commit writes it at once, so
            // every later call returns the same value while the app's data is kept.
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", deviceId).commit();
            }
        }
        return deviceId;
    }
}
