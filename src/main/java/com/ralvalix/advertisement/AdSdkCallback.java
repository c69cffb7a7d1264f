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
     * Called once login completes, with a note such as "Login Success".
     */
    void onLoginSuccess(String msg);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestory(Activity activity);

    void onCreateOrder(HashMap<String,Object> params);

    void onPaySuccess(HashMap<String,Object> params);

    void onUpLoadRoleInfo(String type, RoleInfo info);

    /**
     * Called once registration completes, with a note such as "Register Account Success.".
     */
    void onRegisterSuccess(String msg);
}
