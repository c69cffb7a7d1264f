/*
 * Builds WeChat share requests for an image or a web page and hands them to the WeChat Open SDK.
 * Results come back through WXEntryActivity.onResp, not to the caller. Both public methods first
 * call getApi, which stops with a toast when no API is available or WeChat isn't installed. Each
 * request gets a transaction string made from a type prefix and the current time in milliseconds.
 */
package com.feijian.xxgame.wxapi;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：图片、网页。分享结果回到WXEntryActivity。
 */
public class ShareWxUtils {

    /**
     * 缩略图边长
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 分享图片
     *
     * @param title      标题，可为空
     * @param isTimeline true分享到朋友圈，false分享给好友
     * @param bitmap     要分享的图片
     */
    public static void WXsharePic(String title, boolean isTimeline, Bitmap bitmap) {
        // A null API means getApi has already shown a toast, so the share is dropped without
        // another message.
        IWXAPI api = getApi();
        if (api == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.title = title;
        // The full bitmap goes into the WXImageObject, while the thumbnail is a separate 150x150
        // copy. createScaledBitmap ignores aspect ratio, so a non-square image gets a stretched
        // thumbnail.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is the prefix plus a millisecond count, such as img followed by the digits of
        // currentTimeMillis. Two shares made in the same millisecond get the same id.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // isTimeline picks between the timeline and single chat scenes, while shareWeb below
        // always uses the chat scene.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享网页给好友
     *
     * @param webUrl  网页链接
     * @param title   标题
     * @param content 描述
     * @param bitmap  缩略图，可为null
     */
    public static void shareWeb(String webUrl, String title, String content, Bitmap bitmap) {
        IWXAPI api = getApi();
        if (api == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(webUrl));
        msg.title = title;
        msg.description = content;
        // With a null bitmap the web message is sent without a thumbnail instead of failing.
        if (bitmap != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 用AppConfig.wxAppId注册微信；没有appid时用已有的实例。未安装微信时提示并返回null。
     */
    private static IWXAPI getApi() {
        IWXAPI api;
        // A non-empty configured appid always wins, and a fresh IWXAPI is created and registered
        // with it on every call. Only an empty or null appid falls back to WyGame.getWyApi().
        if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
            api = WXAPIFactory.createWXAPI(Utils.getContext(), AppConfig.wxAppId, false);
            api.registerApp(AppConfig.wxAppId);
        } else {
            api = WyGame.getWyApi();
        }
        // Null can only come from the fallback branch, because createWXAPI's result is used
        // directly above.
        if (api == null) {
            ToastUtils.showLong("微信参数异常");
            return null;
        }
        // The install check runs only once an API exists, so both failure paths end in a toast and
        // a null return.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLong("您的设备未安装微信客户端");
            return null;
        }
        return api;
    }
}
