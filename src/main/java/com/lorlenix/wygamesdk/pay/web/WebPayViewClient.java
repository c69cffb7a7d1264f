/*
 * A WebViewClient for the pay WebView that calls the fragment's finishActivity on the
 * return-to-game URL and hands payment-app URLs to an external app, using the same rules as the
 * client WebPayFragment creates inline. Its page-event overrides only call super.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;

class WebPayViewClient extends WebViewClient {
    final WebPayFragment fragment;

    WebPayViewClient(WebPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

    }

    /**
     * Returns true for the return URL and for the app schemes, even when the launch fails, so the
     * WebView never tries to load them.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //自己处理结果返回与成功
        if (url.endsWith(Utils.getString(Utils.getIdentifier("return_game", "string")))) {
            fragment.finishActivity();
            return true;
            //适配微信,支付宝
        } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                // Set before launching so it is true while the external app runs, and reset if
                // startActivity throws.
                WyGameHandler.isReturnGame = true;
                Utils.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                // Clearing the shared order id makes fragment.finishActivity skip the check screen
                // and remove the activity.
                WyGameHandler.wyOrderId = "";
                ToastUtils.showShort("请检查是否安装客户端");
                WyGameHandler.isReturnGame = false;
                e.printStackTrace();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
