/*
 * Drives the sidebar's WebView in two ways. First, it switches the loading, error and content
 * views as pages load. Second, it turns special URLs the page navigates to into native actions.
 * Error state is kept on the sidebar: onReceivedError sets it for a main-frame failure, and
 * onPageFinished reads it and resets it. Most special URL prefixes come from string resources and
 * are tested in a fixed order, so a URL matching several of them takes the first branch. Every
 * recognised URL returns true, which keeps it out of the WebView. Only URLs no branch recognises
 * reach WebViewClient's default handling.
 */
package com.lorlenix.wygamesdk.ball;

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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.DeviceUtils;
import com.lorlenix.wygamesdk.utils.UrlTools;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.UrlParse;
import com.lorlenix.wygamesdk.view.CustomDialog;

class SidebarWebViewClient extends WebViewClient {

    final FloatBallSidebarFrameLayout sidebar;

    SidebarWebViewClient(FloatBallSidebarFrameLayout layout) {
        this.sidebar = layout;
    }

    @Override
    public void onPageFinished(WebView view, String pageUrl) {
        super.onPageFinished(view, pageUrl);
        FloatBallSidebarFrameLayout.getLoadingView(this.sidebar).setVisibility(View.GONE);
        // The flag is reset after being read so the next load starts clean. Between onPageStarted
        // and here, only onReceivedError sets it.
        if (!FloatBallSidebarFrameLayout.isLoadError(this.sidebar)) {
            FloatBallSidebarFrameLayout.getErrorView(this.sidebar).setVisibility(View.GONE);
            FloatBallSidebarFrameLayout.getContentView(this.sidebar).setVisibility(View.VISIBLE);
        } else {
            FloatBallSidebarFrameLayout.setLoadError(this.sidebar, false);
            FloatBallSidebarFrameLayout.getErrorView(this.sidebar).setVisibility(View.VISIBLE);
            FloatBallSidebarFrameLayout.getContentView(this.sidebar).setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
        super.onPageStarted(view, pageUrl, favicon);
        // The loading view is shown at every page start and hidden again in onPageFinished
        // whatever the outcome.
        FloatBallSidebarFrameLayout.getLoadingView(this.sidebar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {                  //子资源加载失败不算页面出错
            FloatBallSidebarFrameLayout.setLoadError(this.sidebar, true);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {

        // switch_account_url only opens the confirm dialog on the sidebar's activity. re_login_url
        // acts at once: it closes the sidebar, tells the logout listener if one is set, then
        // switches account.
        if (requestUrl.equals(Utils.getString(Utils.getIdentifier("switch_account_url", "string")))) {
            CustomDialog.customDialogSwitchAccountUtils(this.sidebar.mActivity);  //切换账号 判断
            return true;
        } else if (requestUrl.equals(Utils.getString(Utils.getIdentifier("re_login_url", "string")))) {
            FloatBallSidebarFrameLayout.closeSidebar(this.sidebar);              //切换账号
            if (WyGame.sSwitchAccountListener != null) {
                WyGame.sSwitchAccountListener.onLogout();
            }
            WyGame.switchAccount();
            return true;
        } else if (requestUrl.startsWith(Utils.getString(Utils.getIdentifier("bind_phone_url", "string")))) {
            FloatBallSidebarFrameLayout.isShowBingPhone = true;             //是否显示升级账号
            FloatingMagnetView.hideFloatBallSidebar();                          //关闭pop
            WyGameHandler.showBindMobileFragment();                    //跳转到绑定手机
            return true;
        } else if (requestUrl.startsWith(Utils.getString(Utils.getIdentifier("change_password_url", "string")))) {
            FloatingMagnetView.hideFloatBallSidebar();                           //关闭pop
            WyGameHandler.showChangePwdFragment();                         //跳转到修改密码
            return true;
        } else if (requestUrl.startsWith(Utils.getString(Utils.getIdentifier("call_phone_url", "string")))) {
            // The number is whatever follows the prefix: the prefix followed by 123 dials 123.
            Utils.callPhone(requestUrl.substring(Utils.getString(Utils.getIdentifier("call_phone_url", "string")).length()));
            return true;
        } else if (!requestUrl.startsWith(Utils.getString(Utils.getIdentifier("open_other_url", "string")))) {
            String urlParam;
            Intent viewIntent;
            // app_back and app_close are exact matches and both just remove the sidebar.
            if (!requestUrl.equals(Utils.getString(Utils.getIdentifier("app_back", "string"))) && !requestUrl.equals(Utils.getString(Utils.getIdentifier("app_close", "string")))) {
                if (requestUrl.startsWith(Utils.getString(Utils.getIdentifier("app_wx_login", "string")))) {
                    // The app id is taken from the text after app_wx_login, passed through
                    // GzipUtils and stored in AppConfig.wxAppId.
                    AppConfig.wxAppId = GzipUtils.getGzipBaseData(requestUrl.substring(Utils.getString(Utils.getIdentifier("app_wx_login", "string")).length()));
                    if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
                        // A non-empty id registers a WeChat API object on the sidebar. An empty id
                        // only shows an error toast. Both cases consume the URL.
                        FloatBallSidebarFrameLayout.setWxApi(this.sidebar, WXAPIFactory.createWXAPI(Utils.getContext(), AppConfig.wxAppId, false)); //注册微信
                        FloatBallSidebarFrameLayout.getWxApi(this.sidebar).registerApp(AppConfig.wxAppId);                      //微信第三方登录
                        // When WeChat is installed, the mask view is shown and back is turned off
                        // before a SendAuth request with scope snsapi_userinfo is sent. Otherwise
                        // a toast reports that the client is missing.
                        if (FloatBallSidebarFrameLayout.getWxApi(this.sidebar).isWXAppInstalled()) {
                            FloatBallSidebarFrameLayout.getWxLoginMaskView(this.sidebar).setVisibility(View.VISIBLE);
                            FloatBallSidebarFrameLayout.getWxLoginMaskView(this.sidebar).setOnClickListener(null);
                            FloatBallSidebarFrameLayout.isBackEnable = false;
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            FloatBallSidebarFrameLayout.getWxApi(this.sidebar).sendReq(req);
                        } else {
                            ToastUtils.showLong("您的设备未安装微信客户端");
                        }

                        return true;
                    } else {
                        ToastUtils.showLong("微信参数异常");
                        return true;
                    }
                } else if (!requestUrl.startsWith("weixin:") && !requestUrl.startsWith("alipays:") && !requestUrl.startsWith("alipay")) {
                    if (requestUrl.startsWith(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")))) {
                        try {
                            // Copies the text after the wy_copy_text prefix, first passing it
                            // through Utils.decodeText when it contains "http". Any exception is
                            // caught and logged, so no success toast appears.
                            ClipboardManager clipboard = (ClipboardManager) Utils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            String copyText = requestUrl.substring(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")).length());
                            if (copyText.contains("http")) {
                                String decodedText = Utils.decodeText(copyText);
                                clipboard.setPrimaryClip(ClipData.newPlainText("Label", decodedText));
                            } else {
                                clipboard.setPrimaryClip(ClipData.newPlainText("Label", copyText));
                            }

                            ToastUtils.showShort("复制成功");
                        } catch (Exception e) {
                            L.e("copy text error");
                        }

                        return true;
                    } else if (requestUrl.startsWith(Utils.getString(Utils.getIdentifier("app_wx_share", "string")))) {
                        // The whole URL goes to UrlTools.urlResolveToClick.
                        UrlTools.urlResolveToClick(requestUrl);
                        return true;
                    } else if (!requestUrl.startsWith("mqqwpa:") && !requestUrl.startsWith("mqqapi:")) {
                        // Unlike the other checks, return_game is matched with endsWith, and it
                        // only calls refreshWebView on the sidebar.
                        if (requestUrl.endsWith(Utils.getString(Utils.getIdentifier("return_game", "string")))) {
                            this.sidebar.refreshWebView();                //返回游戏
                            return true;
                        } else if (requestUrl.startsWith(Utils.getString(Utils.getIdentifier("wy_click_close_web_view", "string")))) {
                            // Reads the query parameters url, action, is_alpha, close_button,
                            // width, height and shade_close. The flags are true only for the value
                            // "1".
                            Uri uri = Uri.parse(requestUrl);
                            urlParam = UrlParse.getUriParam(uri, "url");
                            String action = UrlParse.getUriParam(uri, "action");
                            boolean isAlpha = UrlParse.getUriParam(uri, "is_alpha").equals("1");
                            boolean showCloseButton = UrlParse.getUriParam(uri, "close_button").equals("1");
                            // action=close removes the current popup. Any other action opens a
                            // popup sized from width and height.
                            if (action.equals("close")) {
                                WyGameHandler.removePopup(false);
                            } else {
                                int paramWidth = 0;
                                if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "width"))) {
                                    // Width and height are given in dp and converted to px; each
                                    // stays 0 when absent. Non-numeric values make parseInt throw.
                                    paramWidth = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "width")));
                                }

                                int paramHeight = 0;
                                if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "height"))) {
                                    paramHeight = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "height")));
                                }

                                boolean cancelEnable = false;
                                if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "shade_close"))) {
                                    cancelEnable = UrlParse.getUriParam(uri, "shade_close").equals("1");
                                }

                                // The sidebar is removed before the popup is built from the
                                // decoded url. An empty url leaves both untouched but still
                                // consumes the URL.
                                if (!TextUtils.isEmpty(urlParam)) {
                                    FloatingMagnetView.removeFloatBallSidebar();                //关闭pop
                                    WyGameHandler.initPopup(Utils.getContext(), paramWidth, paramHeight, Utils.decodeText(urlParam), cancelEnable, isAlpha, showCloseButton);
                                }
                            }

                            return true;
                        } else if (requestUrl.startsWith(Utils.getString(Utils.getIdentifier("wy_click_open_center", "string")))) {
                            urlParam = UrlParse.getUriParam(Uri.parse(requestUrl), "url");
                            if (!TextUtils.isEmpty(urlParam)) {
                                // Reopens the sidebar with the decoded url; an empty url does
                                // nothing.
                                FloatingMagnetView.initFloatBallSidebar(Utils.decodeText(urlParam));
                            }

                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, requestUrl);
                        }
                    } else {
                        try {
                            // Opens the URL in whatever app handles its scheme. A missing app
                            // shows a toast instead of crashing, and the URL is consumed either
                            // way.
                            viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
                            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Utils.getContext().startActivity(viewIntent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showLong("请检查是否安装客户端");
                        }

                        return true;
                    }
                } else {
                    try {
                        viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showLong("请检查是否安装客户端");
                    }

                    return true;
                }
            } else {
                FloatingMagnetView.removeFloatBallSidebar();          //关闭pop
                return true;
            }
        } else {
            Intent intent;
            // The whole URL is decoded before the prefix length is cut off, so the target is taken
            // from the decoded text.
            requestUrl = Utils.decodeText(requestUrl);
            String url = requestUrl.substring(Utils.getString(Utils.getIdentifier("open_other_url", "string")).length());
            // ".apk" anywhere in the URL means a download. If the current page fails
            // isSidebarHost, nothing starts but the URL is still consumed.
            if (requestUrl.contains(".apk")) {
                if (FloatBallSidebarFrameLayout.isSidebarHost(view.getUrl())) {      //只下载个人中心服务器上的页面给的包
                    intent = new Intent(Intent.ACTION_VIEW);
                    // An explicit component starts DownloadService in this package. The target url
                    // is passed under the key named by key_download_url.
                    intent.setComponent(new ComponentName(Utils.getContext().getPackageName(), DownloadService.class.getName()));
                    intent.putExtra(Utils.getString(Utils.getIdentifier("key_download_url", "string")), url);
                    Utils.getContext().startService(intent);
                }
            } else {
                try {
                    // Other targets open in a browsable activity. FLAG_ACTIVITY_NEW_TASK is set
                    // because the start goes through Utils.getContext(), and starting from a
                    // context that is not an Activity requires that flag.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utils.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showLong("请检查是否安装客户端");
                }
            }

            return true;
        }
    }
}
