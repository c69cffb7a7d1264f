/*
 * Dispatches SDK action URLs by comparing the host-and-path that UrlParse.getUrlHostAndPath
 * extracts against route strings. Matches lead to account, popup, sidebar, dialer, download,
 * clipboard, WeChat and external-app actions. urlResolveToOpen handles the fuller set;
 * urlResolveToClick handles the popup and sidebar routes with identical code, plus browser links
 * and WeChat sharing. Most routes are string resources looked up by name through
 * Utils.getIdentifier, so matching follows those resource values; a few schemes are literals.
 * Branches are tried in order, the first match wins and an unmatched URL does nothing. Image
 * fetching runs on new threads, and messages go through ToastUtils so they reach the main thread.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.feijian.xxgame.wxapi.ShareWxUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.view.CustomMyDialog;

/**
 * Url跳转处理工具类: <br/>
 * 解析url并执行对应的操作 <br/>
 */
public class UrlTools {

    /**
     * Set only by the WeChat login branch and replaced each time that branch runs.
     */
    private static IWXAPI api;

    /**
     * 解析url并执行对应的操作（打开方式）<br>
     */
    public static void urlResolveToOpen(String url, final Activity activity) {
        String urlHost = UrlParse.getUrlHostAndPath(url);
        //切换账号
        if (urlHost.equals(Utils.getString(Utils.getIdentifier("switch_account_url", "string")))) {
            // Without an Activity no dialog can be shown, so switching account does nothing at
            // all.
            if (activity != null) {
                // The dialog is kept in the static mDialog so both click listeners can reach it to
                // dismiss it.
                mDialog = new CustomMyDialog(2, activity,
                        Utils.getString(Utils.getIdentifier("wy_is_switch_account", "string")),
                        Utils.getString(Utils.getIdentifier("wy_switch_account_hint", "string")),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirm order: close the dialog, remove the floating ball,
                                // notify the game's logout listener if one is set, then switch
                                // account.
                                mDialog.dismiss();
                                FloatingMagnetView.removeFloatBallSidebar();
                                if (WyGame.sSwitchAccountListener != null) {
                                    WyGame.sSwitchAccountListener.onLogout();
                                }
                                WyGame.switchAccount();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                            }
                        }, null,
                        "确定", "取消", "");
                mDialog.setCanotBackPress();
                // Taps outside the dialog do not dismiss it.
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
            }
            //重新登录
        } else if (urlHost.equals(Utils.getString(Utils.getIdentifier("re_login_url", "string")))) {
            // Re-login performs the same logout and switch as the confirmed dialog, but without
            // asking and without removing the floating ball.
            if (WyGame.sSwitchAccountListener != null) {
                WyGame.sSwitchAccountListener.onLogout();
            }
            WyGame.switchAccount();
        } else if (urlHost.equals(Utils.getString(Utils.getIdentifier("bind_phone_url", "string")))) {
            // The floating ball is hidden rather than removed before the fragment is shown.
            FloatingMagnetView.hideFloatBallSidebar();
            WyGameHandler.showBindMobileFragment();
        } else if (urlHost.equals(Utils.getString(Utils.getIdentifier("change_password_url", "string")))) {
            FloatingMagnetView.hideFloatBallSidebar();
            WyGameHandler.showChangePwdFragment();
        } else if (urlHost.equals(Utils.getString(Utils.getIdentifier("call_phone_url", "string")))) {
            //拨打电话
            String phoneNumber = url.substring(Utils.getString(Utils.getIdentifier("call_phone_url", "string")).length());
            Utils.callPhone(phoneNumber);
            //下载apk或者用浏览器打开
        } else if (urlHost.equals(Utils.getString(Utils.getIdentifier("open_other_url", "string")))) {
            // The url is decoded before the prefix is cut, so the prefix length is measured on the
            // decoded text.
            String decodeUrl = Utils.decodeText(url);
            String downloadUrl = decodeUrl.substring(Utils.getString(Utils.getIdentifier
                    ("open_other_url", "string")).length());
            // ".apk" anywhere in the decoded url, including its query, sends it to
            // DownloadService, addressed explicitly inside this app's package.
            if (decodeUrl.contains(".apk")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setComponent(new ComponentName(Utils.getContext().getPackageName(), DownloadService.class.getName()));
                intent.putExtra(Utils.getString(Utils.getIdentifier("key_download_url", "string")), downloadUrl);
                Utils.getContext().startService(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(downloadUrl);
                intent.setData(content_url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // NEW_TASK lets the start succeed when Utils.getContext() is not an Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    Utils.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Raised when no installed app can handle the link.
                    ToastUtils.showLong("请检查是否安装客户端");
                }
            }
            //关闭浮球
        } else if (urlHost.equals(Utils.getString(Utils.getIdentifier("app_back", "string"))) ||
                urlHost.equals(Utils.getString(Utils.getIdentifier("app_close", "string")))) {
            // Both the back route and the close route only remove the floating ball.
            FloatingMagnetView.removeFloatBallSidebar();
            //微信登录
        } else if (urlHost.equals(Utils.getString(Utils.getIdentifier("app_wx_login", "string")))) {
            // The app id is the url tail after the route, passed through GzipUtils.getGzipBaseData
            // and stored globally in AppConfig.wxAppId, replacing any earlier value even when the
            // result is empty.
            AppConfig.wxAppId = GzipUtils.getGzipBaseData(url.substring(
                    Utils.getString(Utils.getIdentifier("app_wx_login", "string")).length()));
            if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
                api = WXAPIFactory.createWXAPI(Utils.getContext(), AppConfig.wxAppId, false);
                // Registration happens before the install check and the request, and is repeated
                // on every login URL.
                api.registerApp(AppConfig.wxAppId);
                // 判断是否安装了微信客户端
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showLong("您的设备未安装微信客户端");
                } else {
                    // 发送授权请求
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    // Only sends the authorization request; the reply is not handled in this
                    // method.
                    api.sendReq(req);
                }
            } else {
                ToastUtils.showLong("微信参数异常");
            }
            //启动微信
        } else if (urlHost.equals("weixin:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showLong("请检查是否安装客户端");
            }
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showLong("请检查是否安装客户端");
            }
            //复制文本
        } else if (urlHost.equals(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")))) {
            try {
                ClipboardManager cm = (ClipboardManager) Utils.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The text is the raw url tail after the route prefix.
                String cpText = url.substring(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")).length());
                // Text that contains "http" anywhere is URL-decoded; any other text is copied as
                // it stands.
                if (cpText.contains("http")) {
                    cpText = Utils.decodeText(cpText);
                }
                // 将文本内容放到系统剪贴板里。
                ClipData clipData = ClipData.newPlainText("Label", cpText);
                cm.setPrimaryClip(clipData);
                ToastUtils.showShort("复制成功");
            } catch (Exception e) {
                // Any failure is only logged; the user gets no message.
                L.e("copy text error");
            }
        } else if (urlHost.equals("mqqwpa:") || url.startsWith("mqqapi:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showLong("请检查是否安装客户端");
            }
            //与return_game匹配的url不做处理
        } else {
            // Urls ending in the return_game resource value are ignored entirely, and any other
            // unmatched url also falls through with no action.
            if (!url.endsWith(Utils.getString(Utils.getIdentifier("return_game", "string")))) {
                //打开或关闭弹窗
                if (urlHost.equals(Utils.getString(Utils.getIdentifier("wy_click_close_web_view", "string")))) {
                    int width = 0;
                    int height = 0;
                    Uri uri = Uri.parse(url);
                    String popupUrl = UrlParse.getUriParam(uri, "url");
                    String action = UrlParse.getUriParam(uri, "action");
                    // These flags are true only for the exact value "1".
                    boolean isAlpha = UrlParse.getUriParam(uri, "is_alpha").equals("1");
                    boolean isShowCloseBtn = UrlParse.getUriParam(uri, "close_button").equals("1");
                    boolean isClickClose = false;
                    // "close" removes the popup and ignores every other parameter.
                    if (action.equals("close")) {
                        WyGameHandler.removePopup(false);
                    } else {
                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "width"))) {
                            // The width is given in dp and converted to pixels, so width=300
                            // becomes dip2px(300); a value that is not an integer makes parseInt
                            // throw. An absent width or height stays 0.
                            width = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "width")));
                        }
                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "height"))) {
                            height = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "height")));
                        }
                        // Tapping outside the popup to close it is enabled only when shade_close
                        // is present and equals "1".
                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "shade_close"))) {
                            isClickClose = UrlParse.getUriParam(uri, "shade_close").equals("1");
                        }
                        // A popup opens only when the url parameter is non-empty; the floating
                        // ball is removed first and the target url is decoded.
                        if (!TextUtils.isEmpty(popupUrl)) {
                            FloatingMagnetView.removeFloatBallSidebar();
                            WyGameHandler.initPopup(Utils.getContext(), width, height, Utils.decodeText(popupUrl),
                                    isClickClose, isAlpha, isShowCloseBtn);
                        }
                    }
                    //打开侧边栏
                } else if (urlHost.equals(Utils.getString(Utils.getIdentifier("wy_click_open_center", "string")))) {
                    Uri uri = Uri.parse(url);
                    String openUrl = UrlParse.getUriParam(uri, "url");
                    if (!TextUtils.isEmpty(openUrl)) {
                        // The sidebar opens only when the url parameter is non-empty, with that
                        // url decoded.
                        FloatingMagnetView.initFloatBallSidebar(Utils.decodeText(openUrl));
                    }
                }
            }
        }
    }

    /**
     * Static, so it holds only the most recent switch-account dialog.
     */
    private static CustomMyDialog mDialog;

    /**
     * 解析url并执行对应的操作（点击方式）<br/>
     *
     * @param url
     */
    public static void urlResolveToClick(String url) {
        // Unlike urlResolveToOpen, there is no return_game filter here, and routes not listed
        // below do nothing.
        String urlHost = UrlParse.getUrlHostAndPath(url);
        //打开或关闭弹窗
        if (urlHost.equals(Utils.getString(Utils.getIdentifier("wy_click_close_web_view", "string")))) {
            int width = 0;
            int height = 0;
            Uri uri = Uri.parse(url);
            String popupUrl = UrlParse.getUriParam(uri, "url");
            String action = UrlParse.getUriParam(uri, "action");
            boolean isAlpha = UrlParse.getUriParam(uri, "is_alpha").equals("1");
            boolean isShowCloseBtn = UrlParse.getUriParam(uri, "close_button").equals("1");
            boolean isClickClose = false;
            if (action.equals("close")) {
                WyGameHandler.removePopup(false);
            } else {
                if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "width"))) {
                    width = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "width")));
                }
                if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "height"))) {
                    height = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "height")));
                }
                if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "shade_close"))) {
                    isClickClose = UrlParse.getUriParam(uri, "shade_close").equals("1");
                }
                if (!TextUtils.isEmpty(popupUrl)) {
                    FloatingMagnetView.removeFloatBallSidebar();
                    WyGameHandler.initPopup(Utils.getContext(), width, height, Utils.decodeText(popupUrl),
                            isClickClose, isAlpha, isShowCloseBtn);
                }
            }
            //打开侧边栏
        } else if (urlHost.equals(Utils.getString(Utils.getIdentifier("wy_click_open_center", "string")))) {
            Uri uri = Uri.parse(url);
            String openUrl = UrlParse.getUriParam(uri, "url");
            if (!TextUtils.isEmpty(openUrl)) {
                FloatingMagnetView.initFloatBallSidebar(Utils.decodeText(openUrl));
            }
        } else if (urlHost.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getContext().startActivity(intent);
            //微信分享：图片或网页
        } else if (url.startsWith(Utils.getString(Utils.getIdentifier("app_wx_share", "string")))
                && urlHost.equals(Utils.getString(Utils.getIdentifier("app_wx_share", "string")))) {
            final Uri uri = Uri.parse(url);
            String type = UrlParse.getUriParam(uri, "type");
            String wxAppid = GzipUtils.getGzipBaseData(UrlParse.getUriParam(uri, "appid"));
            // A non-empty decoded appid replaces the stored WeChat id; otherwise the previous id
            // is kept.
            if (!TextUtils.isEmpty(wxAppid)) {
                AppConfig.wxAppId = wxAppid;
            }
            if (type.equals("image")) {
                // Image download runs off the caller's thread, and the share is skipped when no
                // bitmap is returned.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String imgUrl = Utils.decodeText(UrlParse.getUriParam(uri, "url"));
                        Bitmap bitmap = ImgUtils.getImgUrlBitmap(imgUrl);
                        if (bitmap != null) {
                            ShareWxUtils.WXsharePic("", false, bitmap);
                        }
                    }
                }).start();
            } else if (type.equals("webpage")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String webUrl = Utils.decodeText(UrlParse.getUriParam(uri, "url"));
                        String title = UrlParse.getUriParam(uri, "title");
                        String content = UrlParse.getUriParam(uri, "content");
                        String image = Utils.decodeText(UrlParse.getUriParam(uri, "image"));
                        Bitmap bitmap = ImgUtils.getImgUrlBitmap(image);
                        // Empty title or content fall back to the literals "title" and "content";
                        // the thumbnail may be null and the share is still sent.
                        if (TextUtils.isEmpty(title)) {
                            title = "title";
                        }
                        if (TextUtils.isEmpty(content)) {
                            content = "content";
                        }
                        ShareWxUtils.shareWeb(webUrl, title, content, bitmap);
                    }
                }).start();
            }
        }
    }

    public static void jumpCenterWithUrl(String url) {
    }
}
