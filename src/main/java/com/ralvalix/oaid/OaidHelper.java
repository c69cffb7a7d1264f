/*
 * Returns the OAID held by the channel package's DeviceUtils, which is a different class from this
 * SDK's com.ralvalix.util.DeviceUtils.
 */
package com.ralvalix.oaid;

import android.content.Context;

import com.lorlenix.wygamesdk.utils.DeviceUtils;

/**
 * Android 9 及以下取 OAID：用渠道 SDK 的 Application 已取得的值，没有时为 ""
 */
public class OaidHelper {

    public static String getOaid(Context context) {
        return DeviceUtils.getOaid();
    }
}
