/*
 * Base class for channel SDK adapters. SDKInit stores the host activity and callback that
 * getActivity and getSdkCallback later return, and every other method is a hook for a subclass to
 * override. Most defaults do nothing; SDKLogout, SDKGetOaid and SDKExit report back through a
 * callback. SDKLogout and SDKGetOaid read the stored callback, so SDKInit has to run before them.
 */
package com.valbetro.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralvalix.constant.RoleInfo;
import com.ralvalix.util.ResUtil;

import java.util.HashMap;

/**
 * 渠道SDK基类
 */
public class BaseSDK {
    /**
     * Both fields stay null until SDKInit runs, and subclasses can read them only through the
     * final getters.
     */
    private Activity mActivity;
    private ChannelSdkCallback callback;
    /**
     * Protected, so only subclasses or same-package code can create instances.
     */
    protected BaseSDK(){

    }

    /**
     * 获取游戏上下文
     */
    public final Activity getActivity(){
        return mActivity;
    }

    /**
     * 获取SDK回调接口
     */
    public final ChannelSdkCallback getSdkCallback(){
        return callback;
    }

    /**
     * SDK初始化方法
     */
    public void SDKInit(Activity ac, ChannelSdkCallback sdkCallback) {
        // A subclass override that skips this super call leaves getActivity and getSdkCallback
        // returning null, and the default SDKLogout and SDKGetOaid would then fail on the null
        // callback.
        this.mActivity = ac;
        this.callback = sdkCallback;
    }
    /**
     * 渠道SDK初始化成功
     */
    public void SDKInitSuccess(String msg) {

    }

    /**
     * 渠道SDK初始化失败
     */
    public void SDKInitFail(String msg) {

    }
    /**
     * SDK登入方法
     */
    public void SDKLogin(Activity ac, ChannelSdkCallback sdkCallback) {
    }

    /**
     * 渠道登录成功
     */
    public void SDKLoginChannelSuccess(String msg) {

    }

    /**
     * 渠道登录失败
     */
    public void SDKLoginChannelFail(String msg) {

    }
    /**
     * 渠道SDK登出
     */
    public void SDKLogout() {
        //登出回调
        getSdkCallback().onLogOutCallback("game logout");
    }

    /**
     * SDK支付接口
     * @param map 支付参数数据字典
     */
    public void SDKPay(Activity ac, HashMap<String, Object> map, ChannelSdkCallback sdkCallback) {
    }

    /**
     * 获取订单扩展字段
     */
    public String SDKGetOrderExt() {
        return "";
    }

    /**
     * 上传SDK的游戏角色信息
     * @param type 上传类型
     * @param roleInfo 上传的信息数据
     */
    public void SDKUploadInfo(String type, final Activity activity, RoleInfo roleInfo) {
    }

    /**
     * 上传SDK的游戏角色信息
     * @param type 上传类型
     * @param partyId 玩家所在的帮派ID
     * @param partyName 玩家所在的帮派名
     */
    public void SDKUploadInfo(String type, final Activity activity, String roleId, String roleName, String roleLevel, String gender, String serverId, String serverName, String gameBalance, String vipLevel, String createrolepower, String partyId, String partyName, String levelUpTime){

    }


    /**
     * 获取oaid
     */
    public void SDKGetOaid(){
        // By default it reports failure with an empty id, so a caller still gets an answer on a
        // channel with no OAID source.
        getSdkCallback().onGetOaidCallback(false,"");
    }

    /**
     * 渠道SDK退出
     */
    public void SDKExit(Activity ac, ChannelSdkCallback sdkCallback) {
        // The four dialog texts are looked up by resource name at runtime through ResUtil, not by
        // compiled resource ids.
        String tip = ac.getString(ResUtil.getStringId(ac, "yyrh_exit_tip"));
        String issure = ac.getString(ResUtil.getStringId(ac, "yyrh_issure_exit"));
        String sure = ac.getString(ResUtil.getStringId(ac, "yyrh_sure"));
        String cancel = ac.getString(ResUtil.getStringId(ac, "yyrh_cancel"));

        // Only the positive button reports back, with true. The negative button just closes the
        // dialog and sends no callback, so the game keeps running.
        new AlertDialog.Builder(ac)
                .setTitle(tip)
                .setMessage(issure)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the callback passed to SDKExit, not the one stored by SDKInit.
                        sdkCallback.onExiGameCallback(true, "");
                    }
                })
                .setNegativeButton(cancel, null)
                .show();
    }

    /**
     * Activity回调函数扩展
     */
    public void onCreate(Activity ac, Bundle savedInstanceState) {
    }

    /**
     * Like onCreate above, each of these hooks mirrors the Activity callback of the same name and
     * is empty here, so a subclass forwards only what its channel needs.
     */
    public void onStart(Activity ac) {
    }

    public void onResume(Activity ac) {
    }

    public void onPause(Activity ac) {
    }

    public void onStop(Activity ac) {
    }

    public void onRestart(Activity ac) {
    }

    public void onDestroy(Activity ac) {
    }

    public void onActivityResult(Activity ac, int requestCode,
                                 int resultCode, Intent data) {
    }

    public void onNewIntent(Activity ac, Intent intent) {

    }

    public void onGetChannelRealNameInfo(Activity activity) {

    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    public void onWindowFocusChanged(Activity activity,boolean hasFocus) {

    }

    public void onConfigurationChanged(Configuration newConfigs) {

    }

    public void setSDKLogoutListener(Activity activity,ChannelSdkCallback sdkCallback) {

    }

}
