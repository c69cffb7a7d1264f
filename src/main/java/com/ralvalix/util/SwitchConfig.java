/*
 * Maps the real-name switch value to two AppConstants flags: 0 clears both, 1 sets only
 * realNameCheckEnabled, 2 sets both, and any other value acts like 0.
 */
package com.ralvalix.util;

import com.ralvalix.constant.AppConstants;

/**
 * /activate 下发的实名开关 bswitch：0 关闭，1 开启（可跳过），2 强制实名
 */
public class SwitchConfig {

    public static void setSwitch(int bswitch) {
        AppConstants.realNameCheckEnabled = bswitch == 1 || bswitch == 2;
        AppConstants.realNameForced = bswitch == 2;
    }
}
