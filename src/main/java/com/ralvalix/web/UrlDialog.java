/*
 * Dialog that shows a payment page in a WebView and gets it closed only through its own close
 * button or the page. Links with WeChat or Alipay schemes are handed to an installed app by
 * intent, and a tip is shown when no app takes them. The page can close the dialog through the
 * JsBridge object exposed as yyrhsdk, and the WebView is destroyed when the dialog stops.
 */
package com.ralvalix.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ralvalix.constant.AppConstants;
import com.ralvalix.util.MessageTip;
import com.ralvalix.util.ResUtil;

import java.util.HashMap;

/**
 * H5 支付页：加载 /recharge_init 返回的 pay_web_url，微信、支付宝链接交给对应 App
 */
public class UrlDialog extends Dialog {

    private Activity activity;
    private String url;
    // 订单参数（order_id、3rdext ...）
    private HashMap<String, Object> params;
    private WebView webView;

    /**
     * The WebView is created in onCreate, so url and params are only stored here.
     */
    public UrlDialog(Activity activity, int themeResId, String url, HashMap<String, Object> params) {
        super(activity, themeResId);
        this.activity = activity;
        this.url = url;
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppConstants.isLandscape) {
            setContentView(ResUtil.getLayoutId(activity, "yyrh_pay_webview_landscape"));
        } else {
            setContentView(ResUtil.getLayoutId(activity, "yyrh_pay_webview_portrait"));
        }
        // The back key cannot dismiss the dialog; the close button and the page's bridge call are
        // the remaining ways out.
        setCancelable(false);

        ImageView closeButton = (ImageView) findViewById(ResUtil.getViewId(activity, "iv_reback_close"));
        webView = (WebView) findViewById(ResUtil.getViewId(activity, "wb_with_xd"));

        // 有上一页时返回，否则关闭支付页
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the page history first, so the dialog closes only from the
                // first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dismiss();
                }
            }
        });

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to reach the bridge.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page calls it as yyrhsdk.zfColse().
        webView.addJavascriptInterface(new JsBridge(), "yyrhsdk");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading these links itself; any other URL
                // returns false and loads in place.
                if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // Reached when starting the activity throws, for example when no installed
                        // app handles the scheme.
                        new MessageTip(activity, "blue", "请检查是否安装客户端").show();
                    }
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, after which this WebView instance is no longer usable.
        webView.destroy();
    }

    public class JsBridge {
        /**
         * 支付页关闭。Dialog.dismiss 会转到主线程执行
         */
        @JavascriptInterface
        public void zfColse() {
            // Bridge methods are called on a WebView background thread, not the main thread.
            dismiss();
        }
    }
}
