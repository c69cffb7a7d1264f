/*
 * Adapts the base channel SDK to the WyGame SDK as a lazily created singleton. SDKInit reads the
 * app id and secret from an asset config and registers a switch-account listener. SDKLogin turns a
 * WyGame login into a JSON string for the game callback, and the uid it saves is later put on
 * payments and role uploads, so a login should succeed before those calls. loginStatus links
 * logout to login: after SDKLogout, the next SDKLogin switches accounts instead of logging in.
 * Activity lifecycle calls are passed to WyGame, and SDKGetOaid asks MdidSdkHelper for the device
 * OAID.
 */
package com.valbetro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.ralvalix.constant.RoleInfo;
import com.ralvalix.sdk.SDKEntry;
import com.valbetro.base.BaseSDK;
import com.valbetro.base.ChannelSdkCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道名接入渠道SDK
 */


public class ChannelSDK extends BaseSDK {

    /**
     * Created on the first getInstance call; the private constructor means this class makes no
     * other instance.
     */
    private static ChannelSDK instance = null;

    /**
     * Set by each successful WyGame login and sent as the user id with payments and committed
     * roles; it is null until the first login.
     */
    private String uid;

    /**
     * The second null check inside the lock stops a thread that waited on the lock from creating a
     * second instance.
     */
    public static ChannelSDK getInstance() {

        if (instance == null) {
            synchronized (ChannelSDK.class) {
                if (instance == null) {
                    instance = new ChannelSDK();
                }
            }
        }
        return instance;
    }

    // 0: 正常登录, 1: 已登出, 下次登录时切换账号
    private int loginStatus=0;

    private ChannelSDK() {
    }

    /**
     * SDK初始化方法
     */
    @Override
    public void SDKInit(Activity ac, ChannelSdkCallback sdkCallback) {

        super.SDKInit(ac, sdkCallback);
        // Both values are read by key from the YyrhParam.cnf asset and passed to WyGame.init.
        String appId = AssetConfigUtils.getParamCnfValuebyKey(ac, "YyrhParam.cnf", "APPID");
        String appSecret = AssetConfigUtils.getParamCnfValuebyKey(ac, "YyrhParam.cnf", "APPSECRET");

        //万游初始化
        WyGame.init(appId, appSecret, ac, new IResult<String>() {
            // Both init results are ignored, so nothing is reported to the game on success or
            // failure.
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFail(String s) {

            }
        });

        //万游切换账号登出回调
        WyGame.setSwitchAccountListener(new SwitchAccountListener() {
            // Each SDKInit call registers this listener. When WyGame reports a logout from account
            // switching, the game gets the same kind of logout callback that SDKLogout sends.
            @Override
            public void onLogout() {
                getSdkCallback().onLogOutCallback("Game Logout.");

            }
        });

    }

    /**
     * SDK登入方法
     */
    @Override
    public void SDKLogin(Activity ac, ChannelSdkCallback sdkCallback) {
        super.SDKLogin(ac, sdkCallback);

        // Status 0 runs a normal login. Status 1, set by SDKLogout, calls WyGame.switchAccount and
        // resets the status to 0, and this branch sends no login callback of its own.
        if (loginStatus == 0) {
            WyGame.login(ac, new IResult<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo loginInfo) {
                    // uid is saved before the token check, so it is updated even when the login is
                    // then dropped.
                    uid = loginInfo.getUid();
                    String tokenkey = loginInfo.getToken();

                    // A null or empty token ends the login silently: neither the success nor the
                    // failure callback is sent.
                    if (judgeStrNull(tokenkey)) {
                        return;
                    }

                    // Produces a string such as {"uid":"123","tokenkey":"abc"}, which goes to the
                    // game as the channel login result.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("uid", uid);
                        json.put("tokenkey", tokenkey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    getSdkCallback().onLoginChannelCallback(json.toString());
                }

                @Override
                public void onFail(String s) {
                    // Failures go to the SDKEntry login callback instead of the ChannelSdkCallback
                    // used for success.
                    SDKEntry.getSdkInstance().loginCall.onLoginFailed(s);
                }
            });
        } else {
            WyGame.switchAccount();
            loginStatus = 0;
        }
    }

    /**
     * SDK支付接口
     */
    @Override
    public void SDKPay(Activity ac, HashMap<String, Object> map, ChannelSdkCallback sdkCallback) {
        super.SDKPay(ac, map, sdkCallback);

        // Each value is cast to String, so a non-String value under any of these keys throws
        // ClassCastException.
        String prices = (String) map.get("pay_money");
        String orderNum = (String) map.get("order_id");
        String productName = (String) map.get("order_desc");
        map.get("product_name");
        String role_id = (String) map.get("role_id");
        String role_name = (String) map.get("role_name");
        String role_level = (String) map.get("role_level");
        String server_id = (String) map.get("server_id");
        // Integer division drops the remainder: a pay_money of "650" gives 6 and "99" gives 0. A
        // non-numeric value throws NumberFormatException before any payment starts.
        int i_price = Integer.parseInt(prices) / 100;
        map.get("server_name");

        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setServerId(server_id);
        paymentInfo.setSubject(productName);
        paymentInfo.setSubjectId("38451");
        paymentInfo.setRoleId(role_id);
        paymentInfo.setRoleLevel(role_level);
        paymentInfo.setRoleName(role_name);
        paymentInfo.setCpBillNo(orderNum);
        paymentInfo.setOrderAmount("" + i_price);
        paymentInfo.setUid(uid);
        paymentInfo.setExtraInfo(role_id);
        // Both payment results are ignored, so this class sends the game no payment callback.
        WyGame.pay(ac, paymentInfo, new IResult<String>() {
            @Override
            public void onSuccess(String o) {

            }

            @Override
            public void onFail(String s) {

            }
        });


    }

    /**
     * 上传SDK的游戏角色信息
     *
     * @param type     上传类型，创建角色(UPLOADTYPE_CREATEROLE)时不上传
     * @param roleInfo 上传的信息数据
     */
    @Override
    public void SDKUploadInfo(String type, final Activity activity, RoleInfo roleInfo) {

        super.SDKUploadInfo(type, activity, roleInfo);

        String roleId = roleInfo.getRoleId();
        String roleName = roleInfo.getRoleName();
        String roleLevel = roleInfo.getRoleLevel();
        String serverId = roleInfo.getServerId();

        // Role-creation uploads are skipped. Any other type, including null, commits the role with
        // the uid from the last login.
        if (!"UPLOADTYPE_CREATEROLE".equals(type)) {
            // The fully qualified name keeps the WyGame role bean apart from the game's own
            // RoleInfo parameter type.
            com.lorlenix.wygamesdk.bean.cp.RoleInfo mInfo = new com.lorlenix.wygamesdk.bean.cp.RoleInfo();
            mInfo.setUid(uid);
            mInfo.setGameServerId(serverId);
            mInfo.setRoleLev(roleLevel);
            mInfo.setRoleName(roleName);
            mInfo.setRoleId(roleId);
            WyGame.commitRoleInfo(mInfo);
        }
    }


    @Override
    public void SDKLogout() {
        // The base method sends the logout callback first. Status 1 then makes the next SDKLogin
        // switch accounts.
        super.SDKLogout();
        loginStatus = 1;
    }

    /**
     * 上传SDK的游戏角色信息
     *
     * @param type        上传类型，创建角色(UPLOADTYPE_CREATEROLE)时不上传
     * @param partyId     玩家所在的帮派ID
     * @param partyName   玩家所在的帮派名
     */
    @Override
    public void SDKUploadInfo(String type, final Activity activity, String roleId, String roleName, String roleLevel, String gender, String serverId, String serverName, String gameBalance, String vipLevel, String role_power, String partyId, String partyName, String levelUpTime) {

        // Same filtering and fields as the RoleInfo overload. Gender, balance, VIP level, power,
        // party and level-up time are accepted but not sent.
        super.SDKUploadInfo(type, activity, roleId, roleName, roleLevel, gender, serverId, serverName, gameBalance, vipLevel, role_power, partyId, partyName, levelUpTime);
        if (!"UPLOADTYPE_CREATEROLE".equals(type)) {
            com.lorlenix.wygamesdk.bean.cp.RoleInfo mInfo = new com.lorlenix.wygamesdk.bean.cp.RoleInfo();
            mInfo.setUid(uid);
            mInfo.setGameServerId(serverId);
            mInfo.setRoleLev(roleLevel);
            mInfo.setRoleName(roleName);
            mInfo.setRoleId(roleId);
            WyGame.commitRoleInfo(mInfo);
        }
    }

    /**
     * Replaces the base confirm dialog. The exit flow is left to WyGame, and the game is told to
     * exit only from its onExit callback, through the stored callback rather than the sdkCallback
     * argument.
     */
    @Override
    public void SDKExit(Activity ac, ChannelSdkCallback sdkCallback) {
        //万游退出回调
        WyGame.exit(ac, new OnExitListener() {
            @Override
            public void onExit() {
                getSdkCallback().onExiGameCallback(true, "Exit Game.");
            }
        });
    }

    /**
     * Activity回调函数扩展
     */
    @Override
    public void onCreate(Activity ac, Bundle savedInstanceState) {
        // Each lifecycle override from here on calls the empty base hook, then forwards the same
        // event and arguments to WyGame.
        super.onCreate(ac, savedInstanceState);
        //万游Create事件透传
        WyGame.onCreate(ac);
    }

    @Override
    public void onStart(Activity ac) {
        super.onStart(ac);

        //万游Start事件透传
        WyGame.onStart(ac);
    }

    @Override
    public void onResume(Activity ac) {
        super.onResume(ac);

        //万游Resume事件透传
        WyGame.onResume(ac);
    }

    @Override
    public void onPause(Activity ac) {
        super.onPause(ac);
        //万游Pause事件透传
        WyGame.onPause(ac);
    }

    @Override
    public void onStop(Activity ac) {
        super.onStop(ac);
        //万游Stop事件透传
        WyGame.onStop(ac);
    }

    @Override
    public void onRestart(Activity ac) {
        super.onRestart(ac);
        //万游Restart事件透传
        WyGame.onRestart(ac);
    }

    @Override
    public void onDestroy(Activity ac) {
        super.onDestroy(ac);
        //万游Destroy事件透传
        WyGame.onDestroy(ac);
    }

    @Override
    public void onActivityResult(Activity ac, int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(ac, requestCode, resultCode, data);
        //万游ActivityResult事件透传
        WyGame.onActivityResult(ac, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity ac, Intent intent) {
        super.onNewIntent(ac, intent);

        //万游NewIntent事件透传
        WyGame.onNewIntent(ac, intent);
    }

    @Override
    public void onGetChannelRealNameInfo(Activity activity) {
        // Only calls the empty base hook; nothing is forwarded to WyGame.
        super.onGetChannelRealNameInfo(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //万游RequestPermissionsResult事件透传
        WyGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfigs) {
        // This hook receives no activity, so the forward uses the one stored by SDKInit.
        super.onConfigurationChanged(newConfigs);

        //万游ConfigurationChanged事件透传
        WyGame.onConfigurationChanged(getActivity(), newConfigs);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);

        //万游WindowFocusChanged事件透传
        WyGame.onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * Uses the activity stored by SDKInit. The result reaches the game either from the listener or
     * right after InitSdk returns, depending on the return code.
     */
    @Override
    public void SDKGetOaid() {
        //异步获取OAID
        int ret = MdidSdkHelper.InitSdk(getActivity(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
                // An unsupported device or a null or empty OAID is reported as failure with an
                // empty id.
                if (isSupported && !judgeStrNull(idSupplier.getOAID())) {
                    getSdkCallback().onGetOaidCallback(true, idSupplier.getOAID());

                } else {
                    getSdkCallback().onGetOaidCallback(false, "");
                }
            }
        });
        // 1008614: 结果将通过回调延迟返回，其他返回值表示获取失败
        if (ret != 1008614) {
            getSdkCallback().onGetOaidCallback(false, "");
        }

    }


    /**
     * True for null or the empty string; a string of spaces counts as non-empty.
     */
    private boolean judgeStrNull(String str) {
        if (null == str || (str != null && str.equals(""))) {
            return true;
        } else {
            return false;
        }
    }
}
