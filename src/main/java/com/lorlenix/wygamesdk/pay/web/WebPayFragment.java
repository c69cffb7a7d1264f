/*
 * Hosts the payment web page. onCreate reads the order id into the shared WyGameHandler.wyOrderId,
 * along with the pay URL, payment info and a show-page flag from the arguments; onActivityCreated
 * configures the WebView and loads the URL. The WebViewClient intercepts the return-to-game URL
 * and payment-app schemes, and hands the latter to external apps. finishActivity acts once per
 * instance: it either adds CheckPayStatusFragment to verify the order or removes the pay activity.
 * When the page is not shown, onResume calls it right away.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebPayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key for the show-page flag. When it is false, the page container is hidden and
     * onResume closes the flow.
     */
    public static final String IS_SHOW_WEB_PAY = "is_show_web_pay";
    private Button mCloseBtn;
    private WebView mPayWv;
    private String mPayUrl;
    private PaymentInfo mPaymentInfo;
    //默认不显示web支付
    private boolean isShowH5Web = false;
    private RelativeLayout mRelaLy;
    /**
     * Guards finishActivity so that its close logic runs at most once.
     */
    private boolean isActivityFinish=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Writes the order id to the shared static field, which finishActivity later reads and
            // CheckPayStatusFragment clears.
            WyGameHandler.wyOrderId = bundle.getString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")));
            mPayUrl = bundle.getString(Utils.getString(Utils.getIdentifier("key_pay_url", "string")));
            mPaymentInfo = bundle.getParcelable("paymentInfo");
            isShowH5Web = bundle.getBoolean(IS_SHOW_WEB_PAY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(Utils.getIdentifier("wy_fragment_web_pay", "layout"), container, false);
        root.setOnTouchListener(this);
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();
    }

    /**
     * Sets no arguments, so onCreate reads nothing and isShowH5Web stays false unless setArguments
     * is called first.
     */
    public static WebPayFragment newInstance() {
        return new WebPayFragment();
    }


    private void init(View root) {
        mRelaLy = root.findViewById(Utils.getIdentifier("wy_h5_pay_ll", "id"));
        mPayWv = root.findViewById(Utils.getIdentifier("pay_wv", "id"));
        mCloseBtn = root.findViewById(Utils.getIdentifier("close_btn", "id"));
        mCloseBtn.setOnClickListener(this);
        // The hidden layout still holds the WebView, so the URL is loaded even when the page is
        // not shown.
        if (!isShowH5Web) {
            mRelaLy.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mPayWv.getSettings().setJavaScriptEnabled(true);
        mPayWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mPayWv.getSettings().setDomStorageEnabled(true);
        mPayWv.requestFocus(View.FOCUS_DOWN);
        mPayWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //自己处理结果返回与成功
                if (url.endsWith(Utils.getString(Utils.getIdentifier("return_game", "string")))) {

                    finishActivity();
                    //适配微信,支付宝
                } else if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // Set before launching, so it is true while the external app is open. The
                        // application context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                        WyGameHandler.isReturnGame = true;
                        Utils.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)) .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        // On launch failure the order id is cleared, so a later finishActivity
                        // removes the activity instead of checking the order.
                        WyGameHandler.wyOrderId="";
                       ToastUtils.showShort("请检查是否安装客户端");
                        WyGameHandler.isReturnGame = false;
                        e.printStackTrace();
                    }
                } else {
                    // Other URLs get the default handling; the branches above return true so the
                    // WebView does not load them itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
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
        });

        mPayWv.loadUrl(mPayUrl);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("close_btn", "id")) {
            finishActivity();
        }
    }

    /**
     * 关闭界面
     */
    void finishActivity() {
    // If the page is shown and an order id is set, CheckPayStatusFragment is added into
    // content_fl; if the page is hidden or the id is empty, the pay activity is removed. Either
    // way the flag then blocks later calls from the close button, the return URL or onResume.
    if (!isActivityFinish){
        if (isShowH5Web && !TextUtils.isEmpty(WyGameHandler.wyOrderId)) {
            showCheckPayStatusFragment();
        } else {
            WyGameHandler.removePayActivity();
        }
        isActivityFinish=true;
    }

    }

    private void showCheckPayStatusFragment() {
        CheckPayStatusFragment checkPayStatusFragment = new CheckPayStatusFragment();
        Bundle bundle=new Bundle();
        // Passes the id under the same resource-named key that CheckPayStatusFragment reads.
        bundle.putString( Utils.getString( Utils.getIdentifier("wy_order_id","string")),WyGameHandler.wyOrderId);
        checkPayStatusFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), checkPayStatusFragment, Utils.getIdentifier("content_fl", "id"));
    }


    /**
     * URL-encodes as UTF-8 and returns an empty string if encoding fails.
     */
    private String encoderJson(String requestJson) {
        String reqData = "";
        try {
            reqData = URLEncoder.encode(requestJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return reqData;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onActivityCreated, so in hidden mode loadUrl has already been called
        // before the flow closes.
        if (!isShowH5Web) {
            finishActivity();
        }
    }
}
