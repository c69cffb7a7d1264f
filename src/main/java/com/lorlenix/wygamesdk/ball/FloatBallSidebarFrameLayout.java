/*
 * Shows a frameless, non-cancelable dialog fragment that hosts a WebView personal-center page and
 * turns custom URLs from that page into native actions. A lazily created shared instance is shown
 * against an activity. It inflates a portrait or landscape layout, sizes the web container, sets
 * up the WebView, then loads either a one-shot pushed URL or the configured page with the current
 * token and orientation appended. The WebView client intercepts known URL forms to open account
 * screens, dial, download, copy text, start WeChat authorization, open popups or hand off to other
 * apps, and lets every other URL load normally. The client callbacks share load state through one
 * error flag, and static flags carry bind-phone and back-key state across calls and instances.
 * onRemove dismisses the dialog, clears the shared instance and destroys the WebView.
 */
package com.lorlenix.wygamesdk.ball;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.base.BaseDialogFragment;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.download.DownloadService;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.utils.DeviceUtils;
import com.lorlenix.wygamesdk.utils.GzipUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.SharedPrefUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.UrlParse;
import com.lorlenix.wygamesdk.utils.UrlTools;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.view.CustomDialog;

public class FloatBallSidebarFrameLayout extends BaseDialogFragment implements View.OnClickListener{
    private WebView webView;
    private ProgressBar mProgressBar;
    private IWXAPI api;
    private RelativeLayout mDrawerLayout;
    private LinearLayout mLyFloatBall;
    private LinearLayout mLySharkShow;
    private RelativeLayout mFloatBallCloseLy;
    private ImageView mFloatBallCloseIv;
    private ImageView mFloatBallDisplayIv;
    private ImageView mSharkShowCloseIv;
    private LinearLayout mWxLoginProgressLy;
    public static boolean isShowBingPhone = false;    //判断用户是否从绑定页打开
    public static boolean isShowBingPhoneSuccess = false;    //判断绑定手机是否成功
    private ImageView mFloatBallErrorIv;
    private RelativeLayout floatWebViewLy;
    /**
     * Cleared while a WeChat authorization is pending and set again by onWxBindEnd. While it is
     * false, a configuration change leaves the sidebar in place. Being static, it outlives any one
     * instance.
     */
    public static boolean isBackEnable = true;
    /**
     * One-shot address: the next refreshWebView loads it instead of the configured page and then
     * resets it to empty.
     */
    public static String mqttOpenUrl = "";

    /**
     * Activity the dialog was last shown on. It is passed to the switch-account and hide-ball
     * dialogs.
     */
    public Activity mActivity;

    /**
     * Shared instance built by get(). onRemove sets it back to null so that the next get() builds
     * a fresh fragment.
     */
    private static volatile FloatBallSidebarFrameLayout mInstance = null;

    /**
     * Double-checked locking on the class object. The field is volatile so that an instance
     * written inside the lock is seen by threads that read it outside the lock.
     */
    public static FloatBallSidebarFrameLayout get() {
        if (mInstance == null) {
            synchronized (FloatBallSidebarFrameLayout.class) {
                if (mInstance == null) {
                    mInstance = new FloatBallSidebarFrameLayout();
                }
            }
        }
        return mInstance;
    }

    /**
     * Shows the shared instance rather than this object, so callers are expected to go through
     * get() first. Non-cancelable means back presses and outside touches do not dismiss it;
     * closing goes through the sidebar removal calls instead. A null activity only shows a toast
     * and logs.
     */
    public void showFloatBallDialog(Activity activity) {
        if (activity != null) {
            mActivity = activity;
            mInstance.show(activity.getFragmentManager(), "pay");
            mInstance.setCancelable(false);
        } else {
            ToastUtils.showLong("个人中心参数异常,检测到空值参数");
            L.e("个人中心参数异常，检测到空值参数");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Each orientation has its own layout, looked up by resource name at runtime.
        View view = null ;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = inflater.inflate(Utils.getIdentifier("wy_activity_float_ball_sidebar_portrait", "layout"), container,
                    false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(Utils.getIdentifier("wy_activity_float_ball_sidebar", "layout"), container,
                    false);
        }
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The window animation style is chosen by orientation and resolved by name. It is set
            // here because getDialog() returns the dialog only after it has been created.
            getDialog().getWindow().getAttributes().windowAnimations = Utils.getIdentifier("FragmentDialogDownUpAnimation","style");
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().getAttributes().windowAnimations = Utils.getIdentifier("FragmentDialogAnimation","style");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the dialog's own frame and background, so only the inflated layout
        // is drawn, on the named transparent theme.
        setStyle(STYLE_NO_FRAME, Utils.getIdentifier("TransparentTheme","style"));
    }

    /**
     * Set by onReceivedError when a main-frame load fails. onPageFinished reads it, clears it, and
     * then shows the error image instead of the page.
     */
    private boolean isNetError = false;
    private void initView(View view) {
        // Views are found by id names resolved at runtime, so every id used here must exist in
        // both orientation layouts.
        mDrawerLayout = view.findViewById(Utils.getIdentifier("drawer_layout", "id"));
        mWxLoginProgressLy = view.findViewById(Utils.getIdentifier("float_ball_wx_login_progress_ll", "id"));
        mLyFloatBall = view.findViewById(Utils.getIdentifier("ly_float_ball", "id"));
        mLySharkShow = view.findViewById(Utils.getIdentifier("ly_shark_show", "id"));
        mFloatBallCloseLy = view.findViewById(Utils.getIdentifier("ly_float_ball_close", "id"));
        mFloatBallCloseIv = view.findViewById(Utils.getIdentifier("float_ball_close_iv", "id"));
        mFloatBallDisplayIv = view.findViewById(Utils.getIdentifier("float_ball_display_iv", "id"));
        mSharkShowCloseIv = view.findViewById(Utils.getIdentifier("ly_shark_show_close_iv", "id"));
        mFloatBallErrorIv = view.findViewById(Utils.getIdentifier("float_ball_error_Iv", "id"));
        mProgressBar = view.findViewById(Utils.getIdentifier("float_ball_progress", "id"));
        floatWebViewLy = view.findViewById(Utils.getIdentifier("wy_float_web_view_ly", "id"));
        // The configured size sets the web container's width in landscape and its height in
        // portrait. The value comes from AppConfig.sFloatH5Width, then the saved preference, then
        // 420 dp when both are empty or "0". For example, "360" becomes dip2px(360) pixels. A
        // non-numeric string makes Integer.parseInt throw NumberFormatException.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = floatWebViewLy.getLayoutParams();
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            floatWebViewLy.measure(w, h);
            int centerWidth = 0;
            if (!TextUtils.isEmpty(AppConfig.sFloatH5Width)) {
                centerWidth = Integer.parseInt(AppConfig.sFloatH5Width);
            } else {
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sFloatH5Width"))) {
                    centerWidth = Integer.parseInt(SharedPrefUtils.getInstance().getString("sFloatH5Width"));
                }
            }
            if (centerWidth == 0) {
                centerWidth = 420;
            }
            params.width = DeviceUtils.dip2px(centerWidth);
            floatWebViewLy.setLayoutParams(params);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Same lookup and 420 dp fallback as the landscape branch, applied to the height
            // instead of the width.
            ViewGroup.LayoutParams params = floatWebViewLy.getLayoutParams();
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            floatWebViewLy.measure(w, h);
            int centerWidth = 0;
            if (!TextUtils.isEmpty(AppConfig.sFloatH5Width)) {
                centerWidth = Integer.parseInt(AppConfig.sFloatH5Width);
            } else {
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sFloatH5Width"))) {
                    centerWidth = Integer.parseInt(SharedPrefUtils.getInstance().getString("sFloatH5Width"));
                }
            }
            if (centerWidth == 0) {
                centerWidth = 420;
            }
            params.height = DeviceUtils.dip2px(centerWidth);
            floatWebViewLy.setLayoutParams(params);
        }
        // The WebView and its client are set up before refreshWebView starts the first load, so
        // the progress and error callbacks already apply to it.
        initWebview(view);
        refreshWebView();
        // Listeners are attached last. They all share onClick, which tells the views apart by
        // resolved id.
        mWxLoginProgressLy.setOnClickListener(this);
        mLySharkShow.setOnClickListener(this);
        mFloatBallCloseLy.setOnClickListener(this);
        mFloatBallCloseIv.setOnClickListener(this);
        mFloatBallDisplayIv.setOnClickListener(this);
        mSharkShowCloseIv.setOnClickListener(this);
        mFloatBallErrorIv.setOnClickListener(this);
    }

    private void initWebview(View view) {
        webView = view.findViewById(Utils.getIdentifier("float_ball_wv", "id"));
        webView.getSettings().setJavaScriptEnabled(true);         //开启JavaScript支持
        // Pages are always fetched fresh rather than from cache, so each refresh asks the server
        // again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollContainer(true);                         //页面内容太多时想要上下左右滑动
        webView.setVerticalScrollBarEnabled(true);                //垂直滑动栏
        webView.setHorizontalScrollBarEnabled(true);              //水平滑动栏
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);      //允许通过js打开多个窗口
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new WebViewClient() {
            // Branches are tried in order and the first match wins. Every handled case returns
            // true so the WebView does not navigate. Plain commands match with equals,
            // parameterised ones with startsWith, and return_game with endsWith, so a prefix that
            // begins a later one would shadow it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //接收WEB端传来的指令，根据指令进行操做。
                if (url.equals(Utils.getString(Utils.getIdentifier("switch_account_url", "string")))) {
                    // Hands the switch-account confirmation to CustomDialog on the stored
                    // activity.
                    CustomDialog.customDialogSwitchAccountUtils(mActivity);
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.equals(Utils.getString(Utils.getIdentifier("re_login_url", "string")))) {
                    // The sidebar is removed before the logout listener and the account switch
                    // run.
                    closeSidebar();
                    if (WyGame.sSwitchAccountListener != null) {
                        WyGame.sSwitchAccountListener.onLogout();
                    }
                    WyGame.switchAccount();
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("bind_phone_url", "string")))) {
                    // The flag is set before leaving so that setVisibility knows, on return, that
                    // the bind-phone screen was opened from here.
                    isShowBingPhone = true;
                    FloatingMagnetView.hideFloatBallSidebar();
                    WyGameHandler.showBindMobileFragment();
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("change_password_url", "string")))) {
                    FloatingMagnetView.hideFloatBallSidebar();
                    WyGameHandler.showChangePwdFragment();
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("call_phone_url", "string")))) {
                    // Everything after the call prefix is taken as the number, so the prefix
                    // followed by "12345" dials "12345".
                    String phoneNumber = url.substring(Utils.getString(Utils.getIdentifier("call_phone_url", "string")).length());
                    Utils.callPhone(phoneNumber);
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("open_other_url", "string")))) {
                    //解码
                    String tempUrl = Utils.decodeText(url);
                    // The whole URL is decoded first and the prefix length is cut from the decoded
                    // text, so the prefix must decode to itself. The ".apk" test checks the full
                    // decoded URL, not just the target part.
                    String downloadUrl = tempUrl.substring(Utils.getString(Utils.getIdentifier("open_other_url", "string")).length());
                    if (tempUrl.contains(".apk")) {
                        //下载apk，只接受个人中心服务器上的页面发来的下载
                        if (isSidebarHost(view.getUrl())) {
                            // The download starts only when the page currently shown
                            // (view.getUrl()) is on the configured sidebar host and port;
                            // otherwise the request is dropped but still intercepted. The explicit
                            // component targets DownloadService, with the target URL under the key
                            // named by key_download_url.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setComponent(new ComponentName(Utils.getContext().getPackageName(), DownloadService.class.getName()));
                            intent.putExtra(Utils.getString(Utils.getIdentifier("key_download_url", "string")), downloadUrl);
                            Utils.getContext().startService(intent);
                        }
                    } else {
                        //外链地址
                        try {
                            // Any other target opens as a browsable VIEW intent.
                            // FLAG_ACTIVITY_NEW_TASK lets it start from a context that is not an
                            // activity, and a missing handler only shows a toast.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(downloadUrl); // url为你要链接的地址
                            intent.setData(uri);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Utils.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showLong("请检查是否安装客户端");
                        }
                    }
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.equals(Utils.getString(Utils.getIdentifier("app_back", "string")))
                        || url.equals(Utils.getString(Utils.getIdentifier("app_close", "string")))) {
                    // The back and close commands both just remove the sidebar.
                    closeSidebar();
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("app_wx_login", "string")))) {
                    // The text after the prefix goes through GzipUtils.getGzipBaseData, and the
                    // result overwrites AppConfig.wxAppId, even when it is empty.
                    AppConfig.wxAppId = GzipUtils.getGzipBaseData(url.substring(Utils.getString(Utils.getIdentifier("app_wx_login", "string")).length()));
                    if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
                        //通过WXAPIFactory工厂获取IWXApI的示例
                        api = WXAPIFactory.createWXAPI(Utils.getContext(), AppConfig.wxAppId, false);
                        api.registerApp(AppConfig.wxAppId);
                        if (!api.isWXAppInstalled()) {
                            ToastUtils.showLong("您的设备未安装微信客户端");
                            return true;
                        }
                        // These steps run only after the install check passes. The mask and the
                        // cleared isBackEnable both stay until onWxBindEnd runs, and the mask
                        // loses its click listener for that time.
                        mWxLoginProgressLy.setVisibility(View.VISIBLE);
                        mWxLoginProgressLy.setOnClickListener(null);
                        isBackEnable = false;



                        // Authorization request for the snsapi_userinfo scope. Its reply is not
                        // handled in this class.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        api.sendReq(req);
                    } else {
                        ToastUtils.showLong("微信参数异常");
                    }
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.startsWith("weixin:")
                        || url.startsWith("alipays:")
                        || url.startsWith("alipay")) {

                    try {
                        // WeChat and Alipay schemes are handed to whatever app handles them. If no
                        // such app is installed, the ActivityNotFoundException becomes a toast.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showLong("请检查是否安装客户端");
                    }
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")))) {
                    try {
                        // The text after the prefix is copied. It is URL-decoded only when it
                        // contains "http", so other encoded text is copied as sent. Any failure,
                        // including a null clipboard service, is only logged.
                        ClipboardManager cm = (ClipboardManager) Utils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        String copyText = url.substring(Utils.getString(Utils.getIdentifier("wy_copy_text", "string")).length());
                        if (copyText.contains("http")) {
                            copyText = Utils.decodeText(copyText);
                        }
                        ClipData mClipData = ClipData.newPlainText("Label", copyText);
                        cm.setPrimaryClip(mClipData);
                        ToastUtils.showShort("复制成功");
                    } catch (Exception e) {
                        L.e("copy text error");
                    }
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("app_wx_share", "string")))) {
                    // The share command is passed whole to UrlTools.urlResolveToClick for parsing.
                    UrlTools.urlResolveToClick(url);
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.startsWith("mqqwpa:") || url.startsWith("mqqapi:")) {
                    try {
                        // QQ schemes follow the same hand-off as the payment schemes.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Utils.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showLong("请检查是否安装客户端");
                    }
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.endsWith(Utils.getString(Utils.getIdentifier("return_game", "string")))) {
                    // This matches on the end of the URL, so any address ending in the return_game
                    // text reloads the sidebar page instead of navigating.
                    refreshWebView();
                    return true;
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_close_web_view", "string")))) {
                    // The popup command is read from query parameters. action "close" removes the
                    // current popup; any other action needs a non-empty url. width and height
                    // arrive in dp and stay 0 when absent, so width=300 becomes dip2px(300)
                    // pixels. is_alpha, close_button and shade_close count as true only when
                    // exactly "1". The sidebar is removed before the popup is built with the
                    // decoded address.
                    int width = 0;
                    int height = 0;
                    Uri uri = Uri.parse(url);
                    String popupUrl = UrlParse.getUriParam(uri, "url");
                    String action = UrlParse.getUriParam(uri, "action");
                    boolean isAlpha = UrlParse.getUriParam(uri, "is_alpha").equals("1");     //是否半透明
                    boolean isShowCloseBtn = UrlParse.getUriParam(uri, "close_button").equals("1");     //是否显示关闭按钮
                    boolean isClickClose = false;     //是否支持点击周围关闭窗口
                    if (action.equals("close")) {
                        WyGameHandler.removePopup(false);
                    } else {
                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "width"))) {
                            width = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "width")));     //宽
                        }
                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "height"))) {
                            height = DeviceUtils.dip2px(Integer.parseInt(UrlParse.getUriParam(uri, "height")));    //高
                        }
                        if (!TextUtils.isEmpty(UrlParse.getUriParam(uri, "shade_close"))) {
                            isClickClose = UrlParse.getUriParam(uri, "shade_close").equals("1");    //弹窗点击关闭
                        }
                        if (!TextUtils.isEmpty(popupUrl)) {
                            FloatingMagnetView.removeFloatBallSidebar();
                            WyGameHandler.initPopup(Utils.getContext(), width, height, Utils.decodeText(popupUrl), isClickClose, isAlpha, isShowCloseBtn);
                        }
                    }
                    return true; //请求拦截，不让WebView自动跳转。
                } else if (url.startsWith(Utils.getString(Utils.getIdentifier("wy_click_open_center", "string")))) {
                    // Reopens the sidebar on the decoded url parameter. An empty parameter is
                    // still intercepted but does nothing.
                    Uri uri = Uri.parse(url);
                    String openUrl = UrlParse.getUriParam(uri, "url");
                    if (!TextUtils.isEmpty(openUrl)) {
                        FloatingMagnetView.initFloatBallSidebar(Utils.decodeText(openUrl));
                    }
                    return true; //请求拦截，不让WebView自动跳转。
                } else {
                    // Unmatched URLs, including ordinary web pages, fall through to the default
                    // handling, so the WebView loads them itself.
                    return super.shouldOverrideUrlLoading(view, url);//不经过以上拦截条件，则由WebView自己处理系统请求。
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The spinner is shown at every load start and hidden again in onPageFinished.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On success the WebView is shown and the error image hidden. If the error flag is
                // set, it is cleared so the next load starts clean, and the page is swapped for
                // the error image, which reloads when tapped.
                mProgressBar.setVisibility(View.GONE);
                if (!isNetError) {
                    mFloatBallErrorIv.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    isNetError = false;
                    mFloatBallErrorIv.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //只有页面本身加载失败才显示错误图，图片、脚本等子资源失败不算
                if (request.isForMainFrame()) {
                    isNetError = true;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the close icon and its surrounding layout close the sidebar.
        if (v.getId() == Utils.getIdentifier("float_ball_close_iv", "id") || v.getId() == Utils.getIdentifier("ly_float_ball_close", "id")) {
            closeSidebar();
        } else if (v.getId() == Utils.getIdentifier("float_ball_display_iv", "id")) {
            // The display icon hides the ball row and asks for confirmation through CustomDialog.
            hideFloatBallLy();
        } else if (v.getId() == Utils.getIdentifier("ly_shark_show_close_iv", "id")) {
            // 同 CustomDialog 隐藏悬浮球的确认：移除个人中心，隐藏悬浮球，摇一摇再显示
            FloatingMagnetView.removeFloatBallSidebar();
            InitUtil.isShowFloatBall = false;
            WyGameHandler.hideFloatBall();
            WyGameHandler.sharkPhone();
        } else if (v.getId() == Utils.getIdentifier("float_ball_error_Iv", "id")) {
            // The error image doubles as a retry button.
            refreshWebView();
        }
    }

    private void hideFloatBallLy() {
       // The ball row is hidden before the confirmation dialog opens on the stored activity.
       mLyFloatBall.setVisibility(View.GONE);
        CustomDialog.customDialogHideFloatBallUtils(mActivity);
    }

    public void refreshWebView() {
        // A pending mqttOpenUrl takes priority and is cleared after one use, so later refreshes
        // return to the configured page.
        if (!TextUtils.isEmpty(mqttOpenUrl)) {
            webView.loadUrl(mqttOpenUrl);
            mqttOpenUrl = "";
        } else {
            String baseUrl = "";
            if (!TextUtils.isEmpty(AppConfig.sFloatH5Url)) {
                baseUrl = AppConfig.sFloatH5Url;
            } else {
                if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("sFloatH5Url"))) {
                    baseUrl = SharedPrefUtils.getInstance().getString("sFloatH5Url");
                } else {
                    // With no configured address anywhere, the error image replaces the page and
                    // nothing is loaded.
                    mProgressBar.setVisibility(View.GONE);
                    mFloatBallErrorIv.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    return;
                }
            }
            int screen = 0;
            //当游戏为横版时,为1;当游戏为竖版时,为2
            if (DeviceUtils.getScreenWidth() > DeviceUtils.getScreenHeight()) {
                screen = 1;
            } else {
                // The test is strictly greater-than, so a square screen counts as portrait (2).
                screen = 2;
            }
            String url;
            // Token and orientation are joined with "&" when the address already has a query and
            // with "?" otherwise. For example, base "p" on a landscape screen gives
            // "p?token=<token>&landscape=1". The token is appended as it is, without encoding.
            if (baseUrl.contains("?")) {
                url = baseUrl + "&token=" + AppConfig.sCurrentToken + "&landscape=" + screen;
            } else {
                url = baseUrl + "?token=" + AppConfig.sCurrentToken + "&landscape=" + screen;
            }
            webView.loadUrl(url);
        }
    }

    /**
     * 微信绑定结束（有应答或用户拒绝授权）：恢复返回键，个人中心去掉遮罩并刷新页面
     */
    public static void onWxBindEnd() {
        // The back key is re-enabled even when no fragment is attached. Hiding the mask and
        // reloading apply only to an instance that is still added.
        isBackEnable = true;
        if (mInstance != null && mInstance.isAdded()) {
            mInstance.mWxLoginProgressLy.setVisibility(View.GONE);
            mInstance.refreshWebView();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change removes the sidebar, except while a WeChat authorization is
        // pending.
        if (isBackEnable) {
            FloatingMagnetView.removeFloatBallSidebar();
        }
    }

    private void closeSidebar() {
        // Closing is delegated to FloatingMagnetView.removeFloatBallSidebar rather than dismissing
        // here.
        FloatingMagnetView.removeFloatBallSidebar();
    }

    /**
     * 设置是否显示
     *
     * @param isShow
     */
    public void setVisibility(boolean isShow) {
        // Shows or hides the root layout without dismissing the dialog, so the page and its state
        // are kept. On return from the bind-phone screen, the page reloads only if binding
        // succeeded, and the bind flag is cleared in both cases.
        if (isShow) {
            mDrawerLayout.setVisibility(View.VISIBLE);
            if (isShowBingPhone) {
                if (isShowBingPhoneSuccess) {
                    refreshWebView();
                }
                isShowBingPhone = false;
            }
        } else {
            mDrawerLayout.setVisibility(View.GONE);
        }
    }

    public void onRemove() {
        if (mInstance != null ) {
            try {
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws
                // after the activity has saved its state. If it fails, the error is logged and
                // mInstance stays set.
                mInstance.dismissAllowingStateLoss();
                mInstance = null;
            } catch (Exception e) {
                L.e("dismiss e");
            }
        }
        // These calls run even if dismissing failed. After destroy this WebView cannot load again,
        // so a later show needs the fresh instance that get() builds.
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 页面是否在个人中心地址(sFloatH5Url)的服务器上(主机和端口相同)
     */
    public static boolean isSidebarHost(String pageUrl) {
        // The sidebar address is AppConfig.sFloatH5Url, else the saved preference. Hosts compare
        // case-insensitively and ports exactly, while scheme and path are ignored. Uri.getPort
        // gives -1 when no port is written, so host "a.b" matches "A.B" but not "a.b:8080".
        String sidebarUrl = !TextUtils.isEmpty(AppConfig.sFloatH5Url) ? AppConfig.sFloatH5Url : SharedPrefUtils.getInstance().getString("sFloatH5Url");
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(sidebarUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri sidebar = Uri.parse(sidebarUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(sidebar.getHost()) && page.getPort() == sidebar.getPort();
    }

    // 供 SidebarWebViewClient 使用
    static ProgressBar getLoadingView(FloatBallSidebarFrameLayout s) {
        // These static accessors take the instance as an argument and expose its views, load flag
        // and WeChat API handle within the package.
        return s.mProgressBar;
    }

    static ImageView getErrorView(FloatBallSidebarFrameLayout s) {
        return s.mFloatBallErrorIv;
    }

    static WebView getContentView(FloatBallSidebarFrameLayout s) {
        return s.webView;
    }

    static boolean isLoadError(FloatBallSidebarFrameLayout s) {
        return s.isNetError;
    }

    static void setLoadError(FloatBallSidebarFrameLayout s, boolean isError) {
        s.isNetError = isError;
    }

    static IWXAPI getWxApi(FloatBallSidebarFrameLayout s) {
        return s.api;
    }

    static void setWxApi(FloatBallSidebarFrameLayout s, IWXAPI api) {
        s.api = api;
    }

    static LinearLayout getWxLoginMaskView(FloatBallSidebarFrameLayout s) {
        return s.mWxLoginProgressLy;
    }

    /**
     * Delegates to the private close, so package code closes the sidebar the same way the page's
     * close commands do.
     */
    static void closeSidebar(FloatBallSidebarFrameLayout s) {
        s.closeSidebar();
    }

}
