/*
 * A WebView that hosts the SDK's HTML pages and turns navigation to special URLs into native
 * actions. Both constructors call initWebView, which sets focus and settings and installs a
 * WebViewClient. Its shouldOverrideUrlLoading compares each URL, in a fixed order, with exact
 * values and prefixes held in string resources, then runs the matching action: account switching,
 * phone calls, external intents, clipboard copy, WeChat login, popups or the floating ball
 * sidebar. Unmatched URLs load normally. The same client shows a progress dialog from page start
 * to page finish, and refreshWebView reloads the URL kept in loadUrl.
 */
package com.lorlenix.wygamesdk.view;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.utils.DeviceUtils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.UrlParse;
import com.lorlenix.wygamesdk.utils.Utils;

public class CustomWebview extends WebView {

    Context mContext;

    /** IWXAPI 是第三方app和微信通信的openapi接口 */
    private IWXAPI api;
    /** 记录当前的webview适应的url **/
    String loadUrl;

    /**
     * Holds the switch-account dialog so the click listeners created with it can dismiss it.
     */
    CustomMyDialog mDialog;

    public CustomWebview(Context context) {
        super(context);
        mContext = context;
        initWebView();
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebView();
    }

    /**
     * Reports the view as a text editor so that the input method can connect for web form fields.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    boolean initWebView() {

        // Focus is requested up front, and again on touch below, so page inputs can receive
        // keyboard input.
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.requestFocus(View.FOCUS_DOWN);

        final WebSettings webSettings = this.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);

        // Returning false lets the WebView still handle the touch; the listener only makes sure
        // the view has focus on press and release.
        this.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });

        this.setWebViewClient(new WebViewClient() {
            // One progress dialog is created per client and reused: each page start shows it, and
            // each page finish cancels it.
            ProgressDialog dialog = new ProgressDialog(mContext);
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Branches are tried top to bottom and the first match wins. Exact-value checks
                // use equals and the rest use startsWith, except return_game, which uses endsWith.
                // Each handled branch returns true so the WebView does not load the URL itself.
                if (url.equals(Utils.getString(Utils.getIdentifier("switch_account_url", "string")))) {
                    /**
                     * 切换账号
                     */

                    mDialog = new CustomMyDialog(2, Utils.getContext(), Utils.getString(Utils.getIdentifier("wy_is_switch_account", "string")),
                            Utils.getString(Utils.getIdentifier("wy_switch_account_hint", "string")), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mDialog.dismiss();
                        }
                    }, null, "确定", "取消", "");

                    mDialog.setCanotBackPress();
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();

                    return true;
                } else if (url.equals(Utils.getString(Utils.getIdentifier("re_login_url", "string")))) {
                    /**
                     * 重新登录
                     */
                    if (WyGame.sSwitchAccountListener != null) {
                        // Tells the registered switch-account listener about the logout before
                        // WyGame.switchAccount runs.
                        WyGame.sSwitchAccountListener.onLogout();
                    }
                    WyGame.switchAccount();

                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("bind_phone_url", "string")))) {
                    /**
                     * （h5转到app）绑定手机号
                     */

                    FloatingMagnetView.hideFloatBallSidebar();
                    WyGameHandler.showBindMobileFragment();

                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("change_password_url", "string")))) {
                    /**
                     * （h5转到app）修改密码
                     */

                    FloatingMagnetView.hideFloatBallSidebar();
                    WyGameHandler.showChangePwdFragment();

                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("call_phone_url", "string")))) {
                    /**
                     * （h5转到app）拨打电话
                     */

                    String phoneNumber = url.substring(Utils.getString(Utils.getIdentifier("call_phone_url", "string")).length());
                    Utils.callPhone(phoneNumber);

                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("open_other_url", "string")))) {
                    /**
                     * 打开第三方应用程序（浏览器）
                     */
                    String str = Utils.decodeText(url);

                    url = str.substring(Utils.getString(Utils.getIdentifier("open_other_url", "string")).length());

                    // Any decoded URL containing ".apk" goes to DownloadService under the
                    // key_download_url extra instead of being opened in another app.
                    if (str.contains(".apk")) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setComponent(new ComponentName(Utils.getContext().getPackageName(),
                                DownloadService.class.getName()));
                        intent.putExtra(Utils.getString(Utils.getIdentifier("key_download_url", "string")), url);
                        Utils.getContext().startService(intent);
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW");// 设置意图动作为view
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);// 设置数据
                        // 设置category属性
                        intent.addCategory("android.intent.category.BROWSABLE");

                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not
                        // an Activity. When no app can handle the intent, a toast is shown instead
                        // of a crash.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 启动Intent
                        try {
                            Utils.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showLong("请检查是否安装客户端");
                        }

                    }

                    return true;
                } else if (url.equals(Utils.getString(Utils.getIdentifier("app_back", "string")))) {

                    /**
                     * （网页返回到app）----------> 后退
                     */

                    FloatingMagnetView.removeFloatBallSidebar();

                    return true;
                } else if (url.equals(Utils.getString(Utils.getIdentifier("app_close", "string")))) {
                    /**
                     * （网页返回到app）----------> 关闭
                     */

                    FloatingMagnetView.removeFloatBallSidebar();

                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("app_wx_login", "string")))) {
                    /**
                     * 微信登录
                     */
                    // 用于授权参数传递
                    url = url.substring(Utils.getString(Utils.getIdentifier("app_wx_login", "string")).length());
                    String des = GzipUtils.getGzipBaseData(url);

                    AppConfig.wxAppId = des;
                    if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
                        api = WXAPIFactory.createWXAPI(Utils.getContext(), AppConfig.wxAppId, false);
                        // 把appID注册到api中
                        api.registerApp(AppConfig.wxAppId);

                        // The auth request is sent only when the WeChat client is installed;
                        // otherwise a toast reports it.
                        boolean isInstall = api.isWXAppInstalled();
                        // 判断是否安装微信
                        if (!isInstall) {
                            /**提示没有安装微信*/
                            ToastUtils.showLong("您的设备未安装微信客户端");
                        } else {
                            final SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            api.sendReq(req);
                        }
                    } else {
                        ToastUtils.showLong("微信参数异常");
                    }

                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    /**
                     * 支付宝、微信第三方支付
                     */
                    try {

                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showLong("请检查是否安装客户端");
                    }
                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")))) {
                    /**
                     * 复制文字
                     */
                    try {

                        ClipboardManager clipboard = (ClipboardManager) Utils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);// 获取剪贴板管理器

                        // The text after the prefix is decoded only when it contains "http"; other
                        // text is copied as it stands. Any failure is only logged.
                        String str = url.substring(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")).length());
                        if (str.contains("http")) {
                            str = Utils.decodeText(str);
                        }
                        ClipData clipData = ClipData.newPlainText("Label", str);
                        clipboard.setPrimaryClip(clipData);
                        ToastUtils.showShort("复制成功");
                    } catch (Exception e) {
                        L.e("copy text error");
                    }

                    return true;
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {

                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showLong("请检查是否安装客户端");
                    }
                    return true;
                } else if (url.endsWith(Utils.getString(Utils.getIdentifier("return_game", "string")))) {
                    /**
                     * （网页返回到app）---------->返回游戏
                     */

                    //刷新界面
                    refreshWebView();

                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_close_web_view", "string")))) {
                    /**
                     * （网页返回到app）---------->关闭弹窗
                     */

                    int width = 0, height = 0;

                    // Parameters come from the URL's query. action=close removes the current
                    // popup. Otherwise width and height are dp integers converted to pixels, for
                    // example width=300 becomes DeviceUtils.dip2px(300), and each stays 0 when
                    // absent.
                    Uri uri = Uri.parse(url);

                    boolean isClose = false;

                    String urlStr = UrlParse.getUriParam(uri, "url");

                    String action = UrlParse.getUriParam(uri, "action");

                    //是否需要透明遮罩层
                    boolean isAlpha = UrlParse.getUriParam(uri, "is_alpha").equals("1");
                    //是否需要显示关闭按钮
                    boolean isShowCloseBtn = UrlParse.getUriParam(uri, "close_button").equals("1");

                    if (action.equals("close")) {

                        WyGameHandler.removePopup(false);
                    } else {
                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "width")))
                            width = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "width")));
                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "height")))
                            height = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "height")));
                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "shade_close")))
                            isClose = UrlParse.getUriParam(uri, "shade_close").equals("1");

                        // A popup opens only when a url parameter is present, and the floating
                        // ball sidebar is removed first.
                        if (!TextUtils.isEmpty(urlStr)) {

                            /**
                             * 弹窗
                             */

                            FloatingMagnetView.removeFloatBallSidebar();
                            WyGameHandler.initPopup(Utils.getContext(), width, height, Utils.decodeText(urlStr), isClose, isAlpha, isShowCloseBtn);
                        }
                    }

                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_open_center", "string")))) {
                    /**
                     * （网页返回到app）---------->打开用户中心
                     */

                    Uri uri = Uri.parse(url);

                    String urlStr = UrlParse.getUriParam(uri, "url");

                    // Opens the sidebar only when a url parameter is present, passing it in
                    // decoded form.
                    if (!TextUtils.isEmpty(urlStr)) {
                        FloatingMagnetView.initFloatBallSidebar(Utils.decodeText(urlStr));
                    }
                    return true;
                }
                // All other URLs fall through to the default behaviour, which lets this WebView
                // load them.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each load error is only reported as a short toast carrying the error
                // description.
                Toast.makeText(mContext, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (dialog != null) {
                    dialog.setMessage("Loading...");
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(true);
                    dialog.show();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }

        });

        this.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                }

                // The alert is written to standard output and confirmed at once; returning true
                // means no alert dialog is shown.
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    System.out.println("+-------------------------------");
                    System.out.println("|WebChromeClient onJsAlert    " + message);
                    System.out.println("+-------------------------------");
                    result.confirm();
                    return true;
                }
            }

        );

        return true;
    }

    /** 重新加载记录的url **/
    public void refreshWebView() {
        this.loadUrl(loadUrl);
    }

}
