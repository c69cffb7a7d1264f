package com.valbetro.base;

/**
 * 渠道SDK回调接口，由聚合层(SDKEntry)实现
 */
public interface ChannelSdkCallback {

    /**
     * 渠道登出
     */
    void onLogOutCallback(String msg);

    /**
     * 获取oaid结果
     */
    void onGetOaidCallback(boolean isSuccess, String oaid);

    /**
     * 渠道退出游戏
     */
    void onExiGameCallback(boolean isExit, String msg);

    /**
     * 渠道登录完成，json 为 {"uid":..,"tokenkey":..}，交给聚合服务器验证
     */
    void onLoginChannelCallback(String json);

    /**
     * 聚合服务器验证渠道登录成功
     */
    void onLoginChannelSuccess(String data);

    /**
     * 聚合服务器验证渠道登录失败
     */
    void onLoginChannelFail(String msg);
}
