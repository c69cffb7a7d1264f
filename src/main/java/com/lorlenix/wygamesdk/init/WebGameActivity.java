/*
 * Runs a web game in a full-screen WebView and bridges the page to the SDK. onCreate registers the
 * activity with WyGame and takes the game URL from the "webGameUrl" extra or AppConfig.JumpLink.
 * init() then sets up the WebView and exposes JsInterface as "WyGameSdk" before refreshWebView
 * loads the page. Page calls are moved to the UI thread and forwarded to WyGame; results go back
 * by loading "javascript:" URLs whose string arguments pass through escapeJs. Every lifecycle
 * callback is relayed to the matching WyGame method, and the static WebView field lets getWebView
 * and switchAccountNotify work without an instance.
 */
package com.lorlenix.wygamesdk.init;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlenix.wygamesdk.base.BaseActivity;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import java.util.Map;

/**
 * @Description 网页游戏页面
 */

public class WebGameActivity extends BaseActivity {

    /**
     * Set in init() of the most recently created instance. Static callers need onCreate to have
     * run first, and after onDestroy the field still refers to the destroyed view until another
     * instance replaces it.
     */
    private static WebView mWebGameView;///< WebView

    private String mGameUrl; ///< 跳转的网址

    /**
     * Filled in by the login success callback.
     */
    private String uid;
    private String token;

    /**
     * Captured in init() and reused by every call to setHideVirtualKey, including the delayed one
     * from the back key.
     */
    private Window window; ///< 当前Window,用于隐藏虚拟按键

    //是否是用户切换账号
    private boolean isSwitchAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("wy_activity_web_game", "layout"));

        //防止锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Zero resources disable the enter animation.
        overridePendingTransition(0, 0);
        // WyGame receives this activity before the listener is set and before any login or pay
        // call uses it.
        WyGame.onCreate(this);

        WyGame.setSwitchAccountListener(new SwitchAccountListener() {

            @Override
            public void onLogout() {

            }
        });

        //跳转URL
        Intent intent = getIntent();
        if (intent != null) {
            // getIntent returns the same intent checked above.
            mGameUrl = getIntent().getStringExtra("webGameUrl");
        }
        // A missing or empty extra falls back to the configured link.
        if (TextUtils.isEmpty(mGameUrl)) {
            mGameUrl = AppConfig.JumpLink;
        }

        // init must come first: the WebView and its JS interface have to be in place before the
        // page loads.
        init();
        refreshWebView();
    }

    /**
     * init()
     * WebView 插件页面
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        window = getWindow();
        setHideVirtualKey(window);

        mWebGameView = findViewById(Utils.getIdentifier("web_game_view", "id"));
        WebSettings webSettings = mWebGameView.getSettings();
        // Needed both for the page to run and for it to call the WyGameSdk interface.
        webSettings.setJavaScriptEnabled(true);

        // 互相调用的类
        mWebGameView.addJavascriptInterface(new JsInterface(this), "WyGameSdk");
        // 设置 Web 视图
        mWebGameView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebGameView.setScrollContainer(true);
        mWebGameView.setVerticalScrollBarEnabled(true);
        mWebGameView.setHorizontalScrollBarEnabled(true);
        mWebGameView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许LocalStorage
        mWebGameView.getSettings().setDomStorageEnabled(true);
        // Gives the WebView focus so key input reaches the game.
        mWebGameView.requestFocus(View.FOCUS_DOWN);
        //加载游戏页面
        mWebGameView.setWebViewClient(new WebViewClient() {
            //游戏页面所在站点的网页在WebView中显示，其它站点交给浏览器，不带JS接口
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Hosts are compared exactly, so a subdomain of the game host counts as another
                // site. A URL without a host, such as a "tel:" link, has a null host and stays in
                // the WebView only if the game URL has no host either.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mGameUrl).getHost())) {
                    mWebGameView.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // A URL that no installed app can open is logged and dropped.
                        L.e("no app opens " + url);
                    }
                }
                // Returning true for every URL means the WebView never navigates on its own;
                // same-site pages load through the explicit loadUrl above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Null until an instance has run init().
     */
    static WebView getWebView() {
        return mWebGameView;
    }

    /**
     * Returns the window captured in init(), or null before init() has run.
     */
    static Window getGameWindow(WebGameActivity activity) {
        return activity.window;
    }

    public static void switchAccountNotify() {
        // Calls a global function the page must define. Like every WebView call, it must run on
        // the UI thread.
        mWebGameView.loadUrl("javascript:wySwitchAccountListener()");
    }

    /**
     * showMsg()
     *
     * @param message 参数
     *                Toast 显示消息
     */
    private void showMsg(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 转义拼入JS单引号字符串中的参数
     */
    private static String escapeJs(String value) {
        // Null passes through, and String.format then writes the text null inside the quotes, e.g.
        // 'null'.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the ones added for quotes and line breaks are not
        // doubled again; e.g. it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * refreshWebView()
     * WebView 加载数据
     */
    private void refreshWebView() {
        mWebGameView.loadUrl(mGameUrl);
    }

    /**
     * onKeyDown()
     *
     * @param keyCode 参数
     * @param event   参数
     *                键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history before any exit prompt.
            if (mWebGameView.canGoBack()) {
                mWebGameView.goBack();
                return true;
            } else {
                // Reapplies the immersive flags 500 ms later, after the exit call below has
                // started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setHideVirtualKey(window);
                    }
                }, 500);

                WyGame.exit(this, new OnExitListener() {
                    @Override
                    public void onExit() {

                    }
                });
            }
        }
        // Every path returns false, including a back press that went to the exit prompt; only
        // history navigation is reported as handled.
        return false;
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    public static void setHideVirtualKey(Window window) {
        // The layout flags let content draw behind the hidden bars, so the layout does not change
        // when the bars appear.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Sticky immersive lets the bars reappear briefly on a swipe and then hide again.
            // Before KITKAT only the dimmed low-profile mode is applied.
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        // A null window, as before init() has run, is skipped.
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }

    }

    /**
     * onResume
     * 恢复时重新隐藏虚拟按键
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The system can show the bars again while the activity is paused, so they are hidden
        // again on each resume.
        setHideVirtualKey(window);
        WyGame.onResume(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        WyGame.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WyGame.onDestroy(this);

        // Child views are removed before destroy releases the WebView.
        mWebGameView.removeAllViews();
        mWebGameView.destroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        WyGame.onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WyGame.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WyGame.onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WyGame.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WyGame.onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WyGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 供网页调用的JS接口
     */
    class JsInterface {

        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        /**
         * 登录接口
         */
        @JavascriptInterface
        public void wyLogin() {
            // JS接口运行在WebView的线程，弹窗等操作需切换到UI线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WyGame.login(WebGameActivity.this, new IResult<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo loginInfo) {
                            showMsg("登录成功");
                            //记录uid和token
                            uid = loginInfo.getUid();
                            token = loginInfo.getToken();

                            // For example, uid 12 and token a'b give
                            // wyLogin_Success_Callback('12','a\'b').
                            String jsStr = String.format("javascript:wyLogin_Success_Callback('%s','%s')", escapeJs(loginInfo.getUid()), escapeJs(loginInfo.getToken()));
                            mWebGameView.loadUrl(jsStr);
                        }

                        @Override
                        public void onFail(String failMsg) {
                            showMsg("登录失败");
                            // Failure goes to a separate page function from success.
                            String jsStr = String.format("javascript:wyLogin_Fail_Callback('%s')", escapeJs(failMsg));
                            mWebGameView.loadUrl(jsStr);
                        }
                    });
                }
            });
        }

        /**
         * 上传角色信息
         */
        @JavascriptInterface
        public void wyCommitRoleInfo(String roleInfoJs) {
            // Parsing runs on the WebView's JavaScript thread; only the commit moves to the UI
            // thread. Missing role or user sections leave those fields unset, and JSON that parses
            // to null still commits an empty RoleInfo. An exception commits nothing.
            try {
                RoleInfo roleInfo = new RoleInfo();
                ReqSendRoleInfoBody reqSendRoleInfoBody = JsonUtils.jsonToObject(roleInfoJs, ReqSendRoleInfoBody.class);
                if (reqSendRoleInfoBody != null) {
                    if (reqSendRoleInfoBody.getRole() != null) {
                        roleInfo.setGameServerId(reqSendRoleInfoBody.getRole().getServer());
                        roleInfo.setRoleLev(reqSendRoleInfoBody.getRole().getLevel());
                        roleInfo.setRoleName(reqSendRoleInfoBody.getRole().getName());
                        roleInfo.setRoleId(reqSendRoleInfoBody.getRole().getId());
                        if (reqSendRoleInfoBody.getRole().getExtend() != null) {
                            Map<String, Object> roleExtend = reqSendRoleInfoBody.getRole().getExtend();
                            roleInfo.setExtend(roleExtend);
                        }
                    }
                    if (reqSendRoleInfoBody.getUser() != null) {
                        roleInfo.setUid(reqSendRoleInfoBody.getUser().getId());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WyGame.commitRoleInfo(roleInfo);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 支付接口
         */
        @JavascriptInterface
        public void wyPay(String paymentInfoJs) {
            try {
                // Same pattern as wyCommitRoleInfo. Absent order or user sections leave fields
                // unset, and a null parse still sends an empty PaymentInfo to WyGame.pay; an
                // exception sends nothing.
                final PaymentInfo paymentInfo = new PaymentInfo();
                ReqCreateOrderBody reqCreateOrderBody = JsonUtils.jsonToObject(paymentInfoJs, ReqCreateOrderBody.class);
                if (reqCreateOrderBody != null) {
                    if (reqCreateOrderBody.getOrder() != null) {
                        paymentInfo.setServerId(reqCreateOrderBody.getOrder().getServer());
                        paymentInfo.setSubject(reqCreateOrderBody.getOrder().getItem());
                        paymentInfo.setSubjectId(reqCreateOrderBody.getOrder().getItem_id());
                        paymentInfo.setRoleId(reqCreateOrderBody.getOrder().getRole_id());
                        paymentInfo.setRoleLevel(reqCreateOrderBody.getOrder().getRole_level());
                        paymentInfo.setRoleName(reqCreateOrderBody.getOrder().getRole_name());
                        paymentInfo.setCpBillNo(reqCreateOrderBody.getOrder().getCp_order_id());
                        paymentInfo.setOrderAmount(reqCreateOrderBody.getOrder().getAmount());
                        paymentInfo.setExtraInfo(reqCreateOrderBody.getOrder().getCp_extra_info());
                    }

                    if (reqCreateOrderBody.getUser() != null) {
                        paymentInfo.setUid(reqCreateOrderBody.getUser().getId());
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WyGame.pay(WebGameActivity.this, paymentInfo, new IResult<String>() {
                            @Override
                            public void onSuccess(String result) {
                                showMsg("支付成功");
                                // Success and failure both call wyPay_Callback, so the page can
                                // tell them apart only by the argument text.
                                String jsStr = String.format("javascript:wyPay_Callback('%s')", escapeJs(result));
                                mWebGameView.loadUrl(jsStr);
                            }

                            @Override
                            public void onFail(String failMsg) {
                                showMsg("支付失败");
                                String jsStr = String.format("javascript:wyPay_Callback('%s')", escapeJs(failMsg));
                                mWebGameView.loadUrl(jsStr);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 切换账号接口
         */
        @JavascriptInterface
        public void wySwitchAccount() {
            // The switch itself runs on the UI thread, because this method is called on the
            // WebView's JavaScript thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WyGame.switchAccount();
                }
            });
        }


    }

}
