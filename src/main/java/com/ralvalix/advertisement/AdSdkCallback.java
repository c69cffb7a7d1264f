package com.ralvalix.advertisement;

import android.app.Activity;

import com.ralvalix.constant.RoleInfo;

import java.util.HashMap;

/**
 * Custom SDK callback encapsulation
 *
 */
public interface AdSdkCallback {

    /**
     * Called with the OAID once login completes.
     */
    void onLoginSuccess(String oaid);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestory(Activity activity);

    void onCreateOrder(HashMap<String,Object> params);

    void onPaySuccess(HashMap<String,Object> params);

    void onUpLoadRoleInfo(String type, RoleInfo info);

    /**
     * Called with the OAID once registration completes.
     */
    void onRegisterSuccess(String oaid);
}
