/*
 * Keeps navigation inside the game: any URL the page tries to open is loaded into the activity's
 * static WebView, and returning true cancels the default load.
 */
package com.lorlenix.wygamesdk.init;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameWebViewClient extends WebViewClient {

    final WebGameActivity activity;

    GameWebViewClient(WebGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebGameActivity.getWebView().loadUrl(url);
        return true;
    }
}
