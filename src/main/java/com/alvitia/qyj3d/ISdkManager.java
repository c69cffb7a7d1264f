/*
 * Declares the operations a game host calls on a channel SDK: setup, login, logout and account
 * switching, payment, event logging, sharing, and queries about which features the channel offers.
 * Nearly every call receives the current Activity, and many also a Context, so the UI host is
 * passed in on each call. A group of methods copy Android Activity callback signatures, which lets
 * the host Activity forward its lifecycle, result, permission and window events unchanged.
 */
package com.alvitia.qyj3d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

public interface ISdkManager {

    void initSdk(Activity activity, Context ctx);

    void login(Activity activity, Context ctx, String params);

    void onLoginVerifyed(Activity activity, String params);

    /**
     * Every value here is a String, including amounts and counts, so parsing and checking numbers
     * is left to the implementation.
     */
    void pay(Activity activity, Context ctx, String payType, String isCharge, String money,
             String realAmount, String mallItemId, String roleId, String roleName,
             String roleLv, String channelOrderId, String countNum, String itemId);

    /**
     * The parameters match Activity.onActivityResult, so the host can pass its own arguments
     * straight through.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void switchAccount(Activity activity, Context context);

    void logout(Activity activity, Context ctx);

    void onSaveInstanceState(Activity activity, Bundle savedInstanceState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params);

    /**
     * Returns a boolean the caller can check before calling showExitDialog; hasChannelCenter pairs
     * with openChannelCenter the same way.
     */
    boolean hasExitDialog(Context context);

    String getGameChannelId(Activity activity);

    /**
     * Unlike hasExitDialog, this query and hasLogout take no Context, so their answers cannot
     * depend on one.
     */
    boolean hasSwitchAccount();

    boolean hasLogout();

    void exitGame();

    /**
     * The parameters match Activity.onRequestPermissionsResult; grantResults lines up index by
     * index with permissions.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                    int[] grantResults);

    void onBackPressed(Activity activity);

    void showExitDialog(Activity activity, Context context);

    boolean hasChannelCenter(Context context);

    void openChannelCenter(Activity activity, Context context);

    void loginLog(Activity activity, Context ctx, String params);

    void enterServerLog(Activity activity, Context ctx, String params);

    /**
     * The arguments are positional Strings; createRoleLog puts roleId first, while
     * roleLvUpgradeLog puts roleLevel first, so callers must follow each signature's own order.
     */
    void createRoleLog(Activity activity, Context ctx, String roleId, String roleName,
                       String roleLevel, String onLineTime, String roleSex, String roleCareer,
                       String areaServer, String maleId, String md5, String signTime,
                       String userGameId, String businessId, String bangPayInfo);

    void roleLvUpgradeLog(Activity activity, Context ctx, String roleLevel, String onLineTime,
                          String roleId, String roleName, String roleSex, String roleCareer,
                          String areaServer, String maleId, String md5, String signTime,
                          String userGameId, String businessId, String bangPayInfo);

    void buyItemLog(Activity activity, Context ctx, String params);

    void enterSceneLog(Activity activity, Context ctx, String sceneId,
                       String sceneName, String activityName,
                       String v1, String v2, String v3, String areaServer, String maleId,
                       String md5, String signTime, String userGameId,
                       String businessId, String bangPayInfo);

    void logoutLog(Activity activity, Context ctx, String need1);

    void exitGameLog(Activity activity, Context ctx, String need1);

    /**
     * 分享
     */
    void share(Activity activity, String roleId, String serverCode);

    String getChannelParameter1();

    String getChannelParameter2();

    String getSuportShareType();

    void logoutSuccess();

    void getRealNameInfo(Activity activity);

    /**
     * This and the other methods ending in New take one params String in place of the long
     * positional lists, so the parameter's format is set by the implementation.
     */
    void createRoleLogNew(Activity activity, Context ctx, String params);

    void roleLvUpgradeLogNew(Activity activity, Context ctx, String params);

    void payNew(Activity activity, Context ctx, String params);

    void enterSceneLogNew(Activity activity, Context ctx, String params);

    String getOaidFromSDK();
}
