/*
 * Overlays a thin horizontal progress bar on a WebView. The constructor adds the bar as a child
 * view and installs a chrome client that shows, updates and hides the bar as a page loads. Scroll
 * changes move the bar so it stays at the top edge of the visible area. The chrome client also
 * cancels JavaScript alerts and sends page console output to the debug log.
 */
package com.ralvalix.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.ralvalix.util.ResUtil;

public class ProgressWebView extends WebView {
    /**
     * Created and added as a child in the constructor; the chrome client and onScrollChanged both
     * reach it through this field.
     */
    private ProgressBar progressBar;
    private Context context;
    private final static String TAG = ProgressWebView.class.getSimpleName();

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again if it was hidden, so a new
            // page load after a finished one brings the bar back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Cancelling and returning true suppresses the alert dialog, and the page's script
            // carries on as if the alert had been dismissed.
            result.cancel();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            Log.d(TAG, "webview console " + message.lineNumber()
                    + " of " + message.sourceId() + " : " + message.message());
            // Returning true marks the message as handled, so the default console handling is
            // skipped.
            return true;
        }
    }

    public ProgressWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // The width fills the parent and the height is 3 pixels, placed at 0,0 in the WebView's
        // absolute coordinates.
        AbsoluteLayout.LayoutParams lp =
                new AbsoluteLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, 3, 0, 0);
        progressBar.setLayoutParams(lp);
        progressBar.setProgressDrawable(this.getResources().getDrawable(ResUtil.getDrawableId(context, "yyrh_wevbview_progressbar")));

        this.addView(progressBar);
        setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (LayoutParams)
                progressBar.getLayoutParams();
        // Child positions are in content coordinates that scroll with the page, so setting x and y
        // to the new scroll offsets pins the bar to the visible top-left; scrolling down 500 puts
        // it at y=500.
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
