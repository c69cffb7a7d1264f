/*
 * A single no-argument callback that signals a logout when the account is switched.
 */
package com.lorlenix.wygamesdk.result;

/**
 * 切换账号回调
 */
public interface SwitchAccountListener {

    void onLogout();
}
