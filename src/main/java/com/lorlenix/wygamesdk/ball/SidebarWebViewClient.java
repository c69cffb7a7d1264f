package com.lorlenix.wygamesdk.ball;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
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
import com.lorlenix.wygamesdk.config.AppConfig2;
import com.lorlenix.wygamesdk.common.GameStateHolder;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;
import com.lorlenix.wygamesdk.utils.ScreenUtils;
import com.lorlenix.wygamesdk.utils.ShareUtils;
import com.lorlenix.wygamesdk.utils.ToastHelper;
import com.lorlenix.wygamesdk.utils.UriUtils;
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
        FloatBallSidebarFrameLayout.getLoadingView(this.sidebar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        FloatBallSidebarFrameLayout.setLoadError(this.sidebar, true);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {

        if (requestUrl.equals(ResourceUtils.getString(ResourceUtils.getResourceId("switch_account_url", "string")))) {
            CustomDialog.customDialogSwitchAccountUtils(this.sidebar.mActivity);  //切换账号 判断
            return true;
        } else if (requestUrl.equals(ResourceUtils.getString(ResourceUtils.getResourceId("re_login_url", "string")))) {
            FloatBallSidebarFrameLayout.handleReLogin(this.sidebar);              //切换账号
            if (WyGame.sSwitchAccountListener != null) {
                WyGame.sSwitchAccountListener.onLogout();
            }
            WyGame.switchAccount();
            return true;
        } else if (requestUrl.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("bind_phone_url", "string")))) {
            FloatBallSidebarFrameLayout.sShowUpgradeAccount = true;             //是否显示升级账号
            FloatingMagnetView.hideSidebar();                          //关闭pop
            GameStateHolder.showBindPhone();                    //跳转到绑定手机
            return true;
        } else if (requestUrl.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("change_password_url", "string")))) {
            FloatingMagnetView.hideSidebar();                           //关闭pop
            GameStateHolder.showChangePassword();                         //跳转到修改密码
            return true;
        } else if (requestUrl.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("call_phone_url", "string")))) {
            ResourceUtils.callPhone(requestUrl.substring(ResourceUtils.getString(ResourceUtils.getResourceId("call_phone_url", "string")).length()));
            return true;
        } else if (!requestUrl.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("open_other_url", "string")))) {
            String value;
            Intent viewIntent;
            if (!requestUrl.equals(ResourceUtils.getString(ResourceUtils.getResourceId("app_back", "string"))) && !requestUrl.equals(ResourceUtils.getString(ResourceUtils.getResourceId("app_close", "string")))) {
                if (requestUrl.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("app_wx_login", "string")))) {
                    AppConfig2.wxAppId = ResponseBodyUtils.decode(requestUrl.substring(ResourceUtils.getString(ResourceUtils.getResourceId("app_wx_login", "string")).length()));
                    if (!TextUtils.isEmpty(AppConfig2.wxAppId)) {
                        FloatBallSidebarFrameLayout.setWxApi(this.sidebar, WXAPIFactory.createWXAPI(ResourceUtils.getContext(), AppConfig2.wxAppId, false)); //注册微信
                        FloatBallSidebarFrameLayout.getWxApi(this.sidebar).registerApp(AppConfig2.wxAppId);                      //微信第三方登录
                        if (FloatBallSidebarFrameLayout.getWxApi(this.sidebar).isWXAppInstalled()) {
                            FloatBallSidebarFrameLayout.getWxLoginMaskView(this.sidebar).setVisibility(View.VISIBLE);
                            FloatBallSidebarFrameLayout.getWxLoginMaskView(this.sidebar).setOnClickListener((View.OnClickListener) null);
                            FloatBallSidebarFrameLayout.sWxLoginEnabled = false;
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            FloatBallSidebarFrameLayout.getWxApi(this.sidebar).sendReq(req);
                        } else {
                            value = "您的设备未安装微信客户端";
                            ToastHelper.showError(value);
                        }

                        return true;
                    } else {
                        value = "微信参数异常";
                        ToastHelper.showError(value);
                        return true;
                    }
                } else if (!requestUrl.startsWith("weixin:") && !requestUrl.startsWith("alipays:") && !requestUrl.startsWith("alipay")) {
                    if (requestUrl.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("wy_copy_text", "string")))) {
                        try {
                            ClipboardManager clipboard = (ClipboardManager) ResourceUtils.getContext().getSystemService("clipboard");
                            String copyText = requestUrl.substring(ResourceUtils.getString(ResourceUtils.getResourceId("wy_copy_text", "string")).length());
                            if (copyText.contains("http")) {
                                String decodedText = ResourceUtils.decodeUrl(copyText);
                                clipboard.setPrimaryClip(ClipData.newPlainText("Label", decodedText));
                            } else {
                                clipboard.setPrimaryClip(ClipData.newPlainText("Label", copyText));
                            }

                            ToastHelper.show("复制成功");
                        } catch (Exception e) {
                            LogUtils.log("copy text error");
                        }

                        return true;
                    } else if (requestUrl.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("app_wx_share", "string")))) {
                        ShareUtils.share(requestUrl);
                        return true;
                    } else if (!requestUrl.startsWith("mqqwpa:") && !requestUrl.startsWith("mqqapi:")) {
                        if (ResourceUtils.getString(ResourceUtils.getResourceId("return_game", "string")).endsWith(requestUrl)) {
                            this.sidebar.returnToGame();                //返回游戏
                            return true;
                        } else if (requestUrl.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("wy_click_close_web_view", "string")))) {
                            Uri uri = Uri.parse(requestUrl);
                            value = UriUtils.getQueryParameter(uri, "url");
                            String action = UriUtils.getQueryParameter(uri, "action");
                            boolean isAlpha = UriUtils.getQueryParameter(uri, "is_alpha").equals("1");
                            boolean showCloseButton = UriUtils.getQueryParameter(uri, "close_button").equals("1");
                            if (action.equals("close")) {
                                GameStateHolder.closeWebDialog(false);
                            } else {
                                int paramWidth = 0;
                                if (!TextUtils.isEmpty(UriUtils.getQueryParameter(uri, "width"))) {
                                    paramWidth = ScreenUtils.dp2px(Integer.parseInt(UriUtils.getQueryParameter(uri, "width")));
                                }

                                int paramHeight = 0;
                                if (!TextUtils.isEmpty(UriUtils.getQueryParameter(uri, "height"))) {
                                    paramHeight = ScreenUtils.dp2px(Integer.parseInt(UriUtils.getQueryParameter(uri, "height")));
                                }

                                boolean cancelEnable = false;
                                if (!TextUtils.isEmpty(UriUtils.getQueryParameter(uri, "shade_close"))) {
                                    cancelEnable = UriUtils.getQueryParameter(uri, "shade_close").equals("1");
                                }

                                if (!TextUtils.isEmpty(value)) {
                                    FloatingMagnetView.closeSidebar();                //关闭pop
                                    GameStateHolder.showWebDialog(ResourceUtils.getContext(), paramWidth, paramHeight, ResourceUtils.decodeUrl(value), cancelEnable, isAlpha, showCloseButton);
                                }
                            }

                            return true;
                        } else if (requestUrl.startsWith(ResourceUtils.getString(ResourceUtils.getResourceId("wy_click_open_center", "string")))) {
                            value = UriUtils.getQueryParameter(Uri.parse(requestUrl), "url");
                            if (!TextUtils.isEmpty(value)) {
                                FloatingMagnetView.openCenter(ResourceUtils.decodeUrl(value));
                            }

                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, requestUrl);
                        }
                    } else {
                        try {
                            viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(requestUrl));
                            viewIntent.addFlags(268435456);
                            ResourceUtils.getContext().startActivity(viewIntent);
                        } catch (ActivityNotFoundException e) {
                            value = "请检查是否安装客户端";
                            ToastHelper.showError(value);
                        }

                        return true;
                    }
                } else {
                    try {
                        viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(requestUrl));
                        viewIntent.addFlags(268435456);
                        ResourceUtils.getContext().startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        value = "请检查是否安装客户端";
                        ToastHelper.showError(value);
                    }

                    return true;
                }
            } else {
                FloatingMagnetView.closeSidebar();          //关闭pop
                return true;
            }
        } else {
            Intent intent;
            requestUrl = ResourceUtils.decodeUrl(requestUrl);
            String url = requestUrl.substring(ResourceUtils.getString(ResourceUtils.getResourceId("open_other_url", "string")).length());
            if (requestUrl.contains(".apk")) {
                intent = new Intent("android.intent.action.VIEW");
                intent.setComponent(new ComponentName(ResourceUtils.getContext().getPackageName(), DownloadService.class.getName()));
                intent.putExtra(ResourceUtils.getString(ResourceUtils.getResourceId("key_download_url", "string")), url);
                ResourceUtils.getContext().startService(intent);
            } else {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ResourceUtils.getContext().startActivity(intent);
            }

            return true;
        }
    }
}
