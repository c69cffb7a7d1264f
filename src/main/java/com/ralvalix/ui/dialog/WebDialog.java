/*
 * Shows a titled web page in a dialog, choosing a landscape or portrait layout from
 * AppConstants.isLandscape, and links the page to the app through a JavaScript bridge named
 * "yyrhsdk". onCreate wires the close and back buttons, keeps navigation to pages under
 * AppConstants.baseUrl inside the dialog, hands other links and downloads to outside activities,
 * and then loads the url. JsBridge lets page script close the dialog, record real-name
 * verification, show a tip and store a changed password in both the "yyrh" preferences and the
 * local user table. The Listener receives close and user-change events on the main thread.
 */
package com.ralvalix.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ralvalix.constant.AppConstants;
import com.ralvalix.util.MessageTip;
import com.ralvalix.util.ResUtil;
import com.ralvalix.ui.account.AccountDbHelper;
import com.ralvalix.ui.webview.ProgressWebView;

public class WebDialog extends Dialog {

    /**
     * Null for the four-argument constructor, so every callback first checks for null.
     */
    Listener listener;
    private Context context;
    private ProgressWebView webView;
    private TextView titleView;
    private WebSettings settings;
    private Button closeButton;
    private Button backButton;
    private String url;
    private String title;
    /**
     * Set only by the six-argument constructor; it hides the close button and changes what dismiss
     * does.
     */
    private boolean hideClose = false;

    public WebDialog(Context context, int themeResId, String title, String url) {

        super(context, themeResId);

        this.context = context;
        this.title = title;
        this.url = url;
    }

    public WebDialog(Context context, int themeResId, String title,
                     String url, Listener listener) {

        super(context, themeResId);

        this.context = context;
        this.title = title;
        this.url = url;
        this.listener = listener;
    }

    public WebDialog(Context context, int themeResId, String title,
                     String url, Listener listener, boolean hideClose) {

        super(context, themeResId);

        this.context = context;
        this.title = title;
        this.url = url;
        this.listener = listener;
        this.hideClose = hideClose;
    }

    /**
     * Every close path (close button, back with no history, zfColse) ends here, and super.dismiss
     * runs before the static state is cleared.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        // without a bound real name the stored login is cleared
        if (hideClose) {
            // realNameMessage is set by usrRn, so a page that reports a real name before closing
            // keeps the credentials.
            if (AppConstants.realNameMessage.equals("")){
                AppConstants.password = "";
                AppConstants.uname = "";
                AppConstants.token = "";
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (AppConstants.isLandscape) {
            setContentView(ResUtil.getLayoutId(context, "yyrh_webview_common_dialog"));
        }else {
            setContentView(ResUtil.getLayoutId(context, "yyrh_webview_common_dialog_portrait"));
        }

        // Both layouts must define all four ids, or the lookups return null and the listener setup
        // below fails.
        webView = (ProgressWebView) findViewById(ResUtil.getViewId(context,
                "wb_user_info"));
        titleView = (TextView) findViewById(ResUtil.getViewId(context, "wv_title"));
        closeButton = (Button) findViewById(ResUtil.getViewId(context, "close_btn"));
        backButton = (Button) findViewById(ResUtil.getViewId(context, "reback_btn"));

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener is called before the WebView is destroyed and the dialog dismissed.
                if (listener != null) {
                    listener.onClose();
                }

                webView.destroy();
                WebDialog.this.dismiss();
            }

        });

        if (hideClose) {
            closeButton.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back walks the page history first; only with no history left does it close the
                // dialog, and in that case it does not call onClose.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    webView.destroy();
                    WebDialog.this.dismiss();
                }

            }
        });

        titleView.setText(this.title);

        settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        // JavaScript must stay enabled for the yyrhsdk bridge to be reachable; LOAD_NO_CACHE makes
        // every page load fetch from the network.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.addJavascriptInterface(new JsBridge(), "yyrhsdk");

        webView.setWebViewClient(new WebViewClient() {

            // 带 yyrhsdk 桥的 WebView 只打开 SDK 自己的 H5 页面（baseUrl），别的网页交给浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The trailing slash matters: baseUrl + "/pay" loads here, while baseUrl on its
                // own goes to an outside app.
                if (url.startsWith(AppConstants.baseUrl + "/")) {
                    return false;
                }
                try {
                    // Returning true stops the WebView from loading the link itself; when no app
                    // can open it, the error is only logged and the current page stays.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                // Checked after every finished page, so the back button is hidden on the first
                // page and appears once there is history.
                if (webView.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are never fetched in the dialog; the url is handed to whatever
                // activity handles a VIEW intent.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }

        });

        // Loading comes last so that the client, download listener and bridge already handle the
        // first page.
        webView.loadUrl(this.url);
    }

    /**
     * onClose comes from the close button or zfColse; onUserChanged carries the string passed to
     * usrRn.
     */
    public interface Listener {
        void onClose();

        void onUserChanged(String usrName);
    }

    public class JsBridge {
        // JS 调用在 JavaBridge 线程，回调里会操作界面，转到主线程
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void zfColse() {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClose();
                    }
                });
            }

            // The listener call is only queued on the main thread, while dismiss is requested at
            // once, so onClose can run after the dialog has gone; unlike the close button, the
            // WebView is not destroyed here.
            WebDialog.this.dismiss();
        }

        @JavascriptInterface
        public void usrRn(String str) {

            // Both static fields are set on the bridge thread before the queued listener runs;
            // dismiss reads realNameMessage.
            AppConstants.realNameVerified = true;
            AppConstants.realNameMessage = str;

            // the user centre and protocol pages have no listener
            if (listener != null) mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUserChanged(str);
                }
            });
        }

        @JavascriptInterface
        public void showJsMsg(String msg) {

            // 显示提示信息
            new MessageTip(WebDialog.this.context, "blue", msg).show();
        }

        @JavascriptInterface
        public void modifyPwd(String newPwd) {

            // 更新原先密码
            SharedPreferences preferences =  WebDialog.this.context.getSharedPreferences("yyrh",Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor=preferences.edit();
            // The remembered username is rewritten along with the new password, and commit writes
            // both before returning.
            editor.putString("username",AppConstants.uname);
            editor.putString("password",newPwd);
            editor.commit();

            // quotes are doubled so the values stay inside the SQL literals
            String safeName = String.valueOf(AppConstants.uname).replace("'", "''");
            String safePwd = String.valueOf(newPwd).replace("'", "''");

            // The time column gets the current epoch milliseconds as text.
            String time = System.currentTimeMillis() + "";
            // The row is replaced rather than updated: any row with this name is deleted, then a
            // fresh one is inserted with the new password and time.
            String delSql = "delete from user where name = '"+safeName+"'";
            String insertSql = "insert into user(name,pwd,time) values('"+safeName+"','"
                    +safePwd+"','"+time+"')";

            // 更新本地数据库密码
            AccountDbHelper.execSql(WebDialog.this.context,delSql);
            // The delete must run before the insert, or it would also remove the row just added.
            AccountDbHelper.execSql(WebDialog.this.context ,insertSql);
        }
    }
}
