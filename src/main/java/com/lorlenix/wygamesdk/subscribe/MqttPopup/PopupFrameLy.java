/*
 * Shows a WebView page in an overlay at a size the caller chooses. It turns navigations to special
 * resource-defined URLs into native SDK actions such as account switching, opening or closing
 * popups, copying text, starting downloads and launching external apps. The full constructor
 * inflates the layout, and initView then binds the views, sizes the inner panel and installs the
 * close handlers. initView also calls initWebview before the first load, so the settings and the
 * intercepting client are already in place. mUrl keeps the page so refreshWebView can reload it,
 * and onRemove destroys the WebView when the overlay is discarded.
 */
package com.lorlenix.wygamesdk.subscribe.MqttPopup;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.utils.DeviceUtils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.UrlParse;
import com.lorlenix.wygamesdk.utils.UrlTools;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.view.CustomDialog;

public class PopupFrameLy extends FrameLayout {

    private RelativeLayout mRelaLy;
    private ProgressBar mProgressBar;
    private WebView webView;
    /**
     * Page that refreshWebView loads; it is set only when initView receives a non-empty url, so a
     * popup created with an empty url never loads anything.
     */
    private String mUrl;
    private RelativeLayout webViewLy;
    private ImageView webViewCloseIv;
    private View outsideView;
    /**
     * WeChat API handle, created anew each time a login link is intercepted.
     */
    private IWXAPI api;

    public PopupFrameLy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The plain constructors leave every child view unbound; only the full constructor below
     * inflates and wires them, and the other methods assume that path was taken.
     */
    public PopupFrameLy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width and height are in pixels. A value that is zero or less, or not smaller than the
     * screen, keeps the layout's own size for that side. isClickClose makes taps outside the panel
     * dismiss it, isAlpha makes the page background transparent, and isShowCloseBtn keeps the
     * close icon visible.
     */
    @SuppressLint("ClickableViewAccessibility")
    public PopupFrameLy(Context context, int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn) {
        this(context, null);
        // Inflating into this must happen before initView, because initView finds every child by
        // resource id and would otherwise get null.
        inflate(context, Utils.getIdentifier("wy_fragment_mqtt_popup_web", "layout"), this);
        initView(this, width, height, url, isClickClose, isAlpha, isShowCloseBtn);
    }

    private void initView(View view, int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn) {
        mRelaLy = view.findViewById(Utils.getIdentifier("wy_mqtt_web_view_ly", "id"));
        outsideView = view.findViewById(Utils.getIdentifier("wy_mqtt_web_outside_view", "id"));
        mProgressBar = view.findViewById(Utils.getIdentifier("float_ball_progress", "id"));
        webView = view.findViewById(Utils.getIdentifier("wy_mqtt_web_wv", "id"));
        webViewLy = view.findViewById(Utils.getIdentifier("wy_mqtt_web_ly", "id"));
        webViewCloseIv = view.findViewById(Utils.getIdentifier("wy_mqtt_web_close", "id"));
        webViewCloseIv.setColorFilter(Color.parseColor("#546E7A"));
        
        if(!isShowCloseBtn){
            webViewCloseIv.setVisibility(GONE);
        }

        // The WebView takes focus, so back presses land here rather than at the activity. The SDK
        // exit flow starts on key up, and the float ball is removed and the process killed only
        // when its exit listener fires. With no main activity the key is swallowed and nothing
        // happens.
        webView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking only ACTION_UP means one press starts one exit flow, not one on key
                // down and another on key up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){
                    if(WyGameHandler.mainActivity != null) {
                        WyGame.exit(WyGameHandler.mainActivity, new OnExitListener() {
                            @Override
                            public void onExit() {
                                WyGameHandler.removeFloatBall();
                                Process.killProcess(Process.myPid());
                            }
                        });
                    }
                }
                //只拦下返回键，其余按键(删除、回车等)交给网页
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // Resizing happens only when at least one side is positive and smaller than the screen,
        // and each side is then tested again on its own. On a 1080×1920 screen, width 800 and
        // height 0 sets the width to 800 and keeps the layout height; width 1200 and height 2000
        // fails the outer test and changes nothing.
        if ((width > 0 || height > 0) && (width < DeviceUtils.getScreenWidth() || height < DeviceUtils.getScreenHeight())){
            ViewGroup.LayoutParams params = webViewLy.getLayoutParams();
            int w = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED);
            webViewLy.measure(w, h);

            if(width < DeviceUtils.getScreenWidth() && width > 0){
                params.width = width;
            }

            if (height < DeviceUtils.getScreenHeight() && height > 0){
                params.height = height;
            }

            // Assigning the params back is what applies the new size on the next layout pass.
            webViewLy.setLayoutParams(params);
        }
        // Without isClickClose the outside view gets no click handler, so taps there leave the
        // popup open.
        if(isClickClose) {
            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WyGameHandler.removePopup(false);
                }
            });
        }
        // Runs before refreshWebView so JavaScript, the cache mode and the intercepting client are
        // set before the first page is requested.
        initWebview(webView, isAlpha);
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
            refreshWebView();
        }

        webViewCloseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WyGameHandler.removePopup(false);
            }
        });
    }

    /**
     * Enables JavaScript, turns off caching, sets scrolling and optional transparency, then
     * installs the client that maps special URLs to SDK actions and drives the progress bar.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview(WebView webView, boolean isAlpha) {
        webView.getSettings().setJavaScriptEnabled(true);
        // With LOAD_NO_CACHE, every refresh fetches the page from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        //支持js窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(false);

        // The view gets a transparent color and its background drawable gets zero alpha, so page
        // areas without their own background show what lies behind the popup.
        if (isAlpha) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getBackground().setAlpha(0);
        }

        //得焦点
        webView.requestFocus(View.FOCUS_DOWN);
        // Each handled branch returns true so the WebView does not also try to load the special
        // URL. The branches are tried in order, some by exact match and some by prefix, so a URL
        // that matches an earlier prefix never reaches a later branch.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The switch-account link needs an exact match. The dialog shows only when a main
                // activity exists, but the link is consumed either way.
                if (url.equals(Utils.getString(Utils.getIdentifier("switch_account_url", "string")))) {
                    if (WyGameHandler.mainActivity != null) {
                        CustomDialog.customDialogSwitchAccountUtils(WyGameHandler.mainActivity);
                    }
                    return true;
                } else if (url.equals(Utils.getString(Utils.getIdentifier("re_login_url", "string")))) {
                    WyGameHandler.removePopup(true);
                    if (WyGame.sSwitchAccountListener != null){
                        WyGame.sSwitchAccountListener.onLogout();
                    }
                    WyGame.switchAccount();
                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("bind_phone_url", "string")))) {
                    WyGameHandler.removePopup(true);
                    WyGameHandler.showBindMobileFragment();
                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("change_password_url", "string")))) {
                    WyGameHandler.removePopup(true);
                    WyGameHandler.showChangePwdFragment();
                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("call_phone_url", "string")))) {
                    // The number is everything after the prefix, so the prefix followed by "123"
                    // dials "123".
                    String phoneNumber = url.substring(Utils.getString(Utils.getIdentifier("call_phone_url", "string")).length());
                    Utils.callPhone(phoneNumber);
                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("open_other_url", "string")))) {
                    // The URL is decoded before the prefix is cut off, so the target is decoded
                    // text. The ".apk" test looks at the whole decoded URL, not just the target.
                    url = Utils.decodeText(url);
                    String downloadUrl = url.substring(Utils.getString(Utils.getIdentifier("open_other_url", "string")).length());

                    if (url.contains(".apk")) {
                        //只下载个人中心服务器上的页面给的包
                        if (FloatBallSidebarFrameLayout.isSidebarHost(view.getUrl())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The explicit component aims the intent at this app's
                            // DownloadService, and the target goes in under the key named by
                            // key_download_url.
                            intent.setComponent(new ComponentName(Utils.getContext().getPackageName(), DownloadService.class.getName()));
                            intent.putExtra(Utils.getString(Utils.getIdentifier("key_download_url", "string")), downloadUrl);
                            Utils.getContext().startService(intent);
                        }
                    } else {
                        // Other targets open in whatever app handles the URI. NEW_TASK is required
                        // because the start uses the application context, not an activity.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(downloadUrl);
                            intent.setData(content_url);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Utils.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showLong("请检查是否安装客户端");
                        }
                    }
                    return true;
                } else if (url.equals(Utils.getString(Utils.getIdentifier("app_back", "string"))) || url.equals(Utils.getString(Utils.getIdentifier("app_close", "string")))) {
                    WyGameHandler.removePopup(true);
                    return true;
                } else if(url.startsWith(Utils.getString(Utils.getIdentifier("app_wx_login", "string")))){
                    // The text after the prefix goes through GzipUtils to get the app id, which is
                    // stored in the global AppConfig before the API is created.
                    AppConfig.wxAppId = GzipUtils.getGzipBaseData(url.substring(Utils.getString(Utils.getIdentifier("app_wx_login", "string")).length()));
                    if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
                        api = WXAPIFactory.createWXAPI(Utils.getContext(), AppConfig.wxAppId, false);
                        api.registerApp(AppConfig.wxAppId);
                        if (!api.isWXAppInstalled()) {
                            ToastUtils.showLong("您的设备未安装微信客户端");
                        } else {
                            // Sidebar back handling is switched off before the auth request is
                            // sent.
                            FloatBallSidebarFrameLayout.isBackEnable = false;
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_demo_test";
                            api.sendReq(req);
                        }
                    } else {
                        ToastUtils.showLong("微信参数异常");
                    }
                    return true;
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showLong("请检查是否安装客户端");
                    }
                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")))) {
                    try {
                        ClipboardManager cm = (ClipboardManager) Utils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        String copyText = url.substring(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")).length());
                        // Text containing "http" is decoded first so copied links come out
                        // unescaped; other text is copied exactly as received.
                        if(copyText.contains("http")){
                            copyText = Utils.decodeText(copyText);
                        }
                        ClipData mClipData = ClipData.newPlainText("Label", copyText);
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.showShort("复制成功");
                    } catch (Exception e) {
                        L.e("copy text error");
                    }
                    return true;
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showLong("请检查是否安装客户端");
                    }
                    return true;
                } else if (url.endsWith(Utils.getString(Utils.getIdentifier("return_game","string")))){
                    PopupFrameLy.this.refreshWebView();
                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_close_web_view","string")))){
                    int width = 0;
                    int height = 0;

                    Uri uri = Uri.parse(url);
                    String popupUrl = UrlParse.getUriParam(uri, "url");
                    String action = UrlParse.getUriParam(uri, "action");
                    // Because equals is called on the returned value, these flags are true only
                    // for the exact value "1".
                    boolean isAlpha = UrlParse.getUriParam(uri, "is_alpha").equals("1");
                    boolean isShowCloseBtn = UrlParse.getUriParam(uri, "close_button").equals("1");

                    boolean isClickClose = false;

                    // The action is checked before any sizes are parsed, so a close request
                    // ignores all other parameters.
                    if (action.equals("close")){
                        WyGameHandler.removePopup(false);
                    }else{
                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "width"))){
                            // A non-numeric width or height makes Integer.parseInt throw
                            // NumberFormatException out of this callback.
                            width = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "width")));
                        }

                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "height"))){
                            height = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "height")));
                        }

                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "shade_close"))){
                            isClickClose = UrlParse.getUriParam(uri, "shade_close").equals("1");
                        }

                        // The sidebar is removed before the new popup is built. An empty url opens
                        // nothing, yet the link is still consumed.
                        if (!TextUtils.isEmpty(popupUrl)){
                            FloatingMagnetView.removeFloatBallSidebar();
                            WyGameHandler.initPopup(Utils.getContext(), width, height, Utils.decodeText(popupUrl), isClickClose, isAlpha, isShowCloseBtn);
                        }
                    }
                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_open_center","string")))){
                    // Opens the floating-ball sidebar with the decoded url parameter; nothing
                    // opens when that parameter is empty.
                    Uri uri = Uri.parse(url);
                    String openUrl = UrlParse.getUriParam(uri, "url");

                    if (!TextUtils.isEmpty(openUrl)){
                        FloatingMagnetView.initFloatBallSidebar(Utils.decodeText(openUrl));
                    }
                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("app_wx_share","string")))) {
                    // Share links go to UrlTools whole, including the prefix.
                    UrlTools.urlResolveToClick(url);
                    return true;
                } else {
                    // Ordinary URLs fall through to the default handling, which lets the WebView
                    // load them itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is shown at every page start and hidden on finish or on a
                // reported error, so a failed load does not leave it showing.
                mProgressBar.setVisibility(VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mProgressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * Reloads mUrl. It runs at creation and whenever a return_game link is intercepted.
     */
    public void refreshWebView() {
        webView.loadUrl(mUrl);
    }

    /**
     * Removes the children and then destroys the WebView. The view cannot be used afterwards, so
     * call this only when the popup is being discarded.
     */
    public void onRemove() {
        webView.removeAllViews();
        webView.destroy();
    }
}
