/*
 * Stand-in for MdidSdkHelper of the MSA device-id (OAID) SDK (com.bun.miitmdid.core), which is not
 * on Maven Central. Written from its callers (ChannelSDK.SDKGetOaid, WyMiitHelper): InitSdk answers
 * through the listener with an id derived for this install (a random UUID kept in the app's private
 * preferences), and returns RESULT_DELAY ("the result comes by callback") as the callers expect.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    /**
     * Return code: the result is given through the listener.
     */
    public static final int RESULT_DELAY = 1008614;

    private static final String PREFS_NAME = "mdid_standin";
    private static final String KEY_OAID = "oaid";

    public static int InitSdk(Context context, boolean isGetOaid, IIdentifierListener listener) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_OAID, "");
        if (id.isEmpty()) {
            // A new random UUID is kept in this app's private preferences, so it changes when the
            // app's data is cleared. A real OAID comes from the device's id service and is shared
            // by all apps on the device.
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_OAID, id).apply();
        }
        final String oaid = isGetOaid ? id : "";
        if (listener != null) {
            // This always reports support, on any device, and calls the listener before InitSdk
            // returns RESULT_DELAY. With the MSA SDK, whether ids are supported depends on the
            // device's id service.
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return RESULT_DELAY;
    }
}
