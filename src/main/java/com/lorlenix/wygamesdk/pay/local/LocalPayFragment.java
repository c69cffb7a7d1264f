/*
 * Shows the payment-method chooser. It reads the payment info and order id from its arguments,
 * binds the layout's option rows, and keeps only the options whose image URL is set in AppConfig.
 * Tapping an option checks that option's configured type and H5 URL, marks the fragment as paying,
 * and adds a WebPayFragment that carries the same order id and payment info. The mIsPaying flag
 * gates every pay and close action. paySuccess and payFail notify the game's pay callback and
 * remove the pay activity.
 */
package com.lorlenix.wygamesdk.pay.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultAliPay;
import com.lorlenix.wygamesdk.bean.result.ResultAlipayInitBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.pay.web.WebPayFragment;
import com.lorlenix.wygamesdk.utils.FragmentUtils;
import com.lorlenix.wygamesdk.utils.ImgUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;
import com.lorlenix.wygamesdk.utils.ViewManageUtils;

import java.util.Map;

/**
 * 关于支付的第一个界面 (即支付引导界面)
 * <p>
 * 提供选择支付方式的窗口
 */

public class LocalPayFragment extends BaseFragment implements LocalPay.View, View.OnClickListener {

    /**
     * Set by LocalPayPresenter's constructor through setPresenter; alipay() calls it, so the
     * presenter must be attached before that call.
     */
    private LocalPay.Presenter mPresenter;

    private LinearLayout wyPayLl;   // 支付选择框

    /**
     * True from startPaying until the pay-result message handling or setPaying clears it; while
     * true, option taps and the close button are ignored, so a double tap adds only one
     * WebPayFragment.
     */
    private boolean mIsPaying = false;  // 是否正在支付
    /**
     * Stays empty unless onCreate finds it in the arguments; forwarded unchanged to
     * WebPayFragment.
     */
    private String wyOrderId = "";
    private ProgressDialog mPayingPd;
    /**
     * Parcelable read from the "paymentInfo" argument and passed on under the same key to
     * WebPayFragment and to the alipay init request.
     */
    private PaymentInfo mPaymentInfo;

    private TextView mCustomerServicePhoneTv;
    private TextView mWyPlatfromCurrencyPayTx;
    private LinearLayout mAlipayLl;
    private LinearLayout mWechatLl;
    private LinearLayout mPlatfromCurrencyLl;
    private LinearLayout mOtherPayLl;
    private ImageView mClosePayIv;
    private ImageView mWxPayIm;
    private ImageView mAliPayIm;
    private ImageView mWyPlatfromCurrencyPayIm;
    private ImageView mOtherPayIm;
    private TextView mWxPayTx;
    private TextView mAliPayTx;
    private TextView mOtherPayTx;

    public static LocalPayFragment newInstance() {
        return new LocalPayFragment();
    }

    // 支付标识
    static final int SDK_PAY_FLAG = 1001;

    /**
     * Bound to the Looper of the thread that builds the fragment: codes 0 and 1 put a Bitmap from
     * msg.obj into the WeChat or Alipay image, and SDK_PAY_FLAG turns the result map into a
     * ResultAliPay.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bitmap aliBmp = (Bitmap) msg.obj;
                    mAliPayIm.setImageBitmap(aliBmp);
                    break;
                case 0:
                    Bitmap wxBmp = (Bitmap) msg.obj;
                    mWxPayIm.setImageBitmap(wxBmp);
                    break;
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    ResultAliPay payResult = new ResultAliPay((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                        mIsPaying = false;
                    } else {
                        payFail("支付失败");
                        mIsPaying = false;
                    }
                    break;
                }
            }
        }
    };

    /**
     * The order id key is a string resource looked up by name, and showWebPayFragment writes the
     * same key, so both must stay in step; with no arguments mPaymentInfo stays null and wyOrderId
     * stays empty.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPaymentInfo = bundle.getParcelable("paymentInfo");
            wyOrderId = bundle.getString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(Utils.getIdentifier("wy_fragment_local_pay", "layout"), container, false);
        root.setOnTouchListener(this);  // 设置此为了防止事件穿透
        // Views are bound here so that they already exist when initView fills them in
        // onActivityCreated.
        init(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view bound in init is available; AppConfig values are
        // read at this point.
        initView();
    }

    /**
     * Each id must exist in wy_fragment_local_pay, because the listener calls below use the found
     * views without null checks.
     */
    private void init(View root) {
        wyPayLl = root.findViewById(Utils.getIdentifier("wy_pay_ll", "id"));
        mCustomerServicePhoneTv = root.findViewById(Utils.getIdentifier("customer_service_phone_tv", "id"));
        mAlipayLl = root.findViewById(Utils.getIdentifier("alipay_ll", "id"));
        mWechatLl = root.findViewById(Utils.getIdentifier("wechat_ll", "id"));
        mPlatfromCurrencyLl = root.findViewById(Utils.getIdentifier("platfrom_currency_ll", "id"));
        mOtherPayLl = root.findViewById(Utils.getIdentifier("wy_other_pay_ll", "id"));
        mClosePayIv = root.findViewById(Utils.getIdentifier("close_pay_iv", "id"));
        mWxPayIm = root.findViewById(Utils.getIdentifier("wx_pay_im", "id"));
        mWxPayTx = root.findViewById(Utils.getIdentifier("wx_pay_tx", "id"));
        mAliPayIm = root.findViewById(Utils.getIdentifier("ali_pay_im", "id"));
        mAliPayTx = root.findViewById(Utils.getIdentifier("ali_pay_tx", "id"));
        mWyPlatfromCurrencyPayIm = root.findViewById(Utils.getIdentifier("wy_platfrom_currency_pay_im", "id"));
        mWyPlatfromCurrencyPayTx = root.findViewById(Utils.getIdentifier("wy_platfrom_currency_tx", "id"));
        mOtherPayIm = root.findViewById(Utils.getIdentifier("wy_other_pay_im", "id"));
        mOtherPayTx = root.findViewById(Utils.getIdentifier("wy_other_pay_tx", "id"));

        // All four option rows and the close icon share onClick, which tells them apart by id.
        mAlipayLl.setOnClickListener(this);
        mWechatLl.setOnClickListener(this);
        mPlatfromCurrencyLl.setOnClickListener(this);
        mOtherPayLl.setOnClickListener(this);
        mClosePayIv.setOnClickListener(this);
        ViewManageUtils.themeBackGroundColor(wyPayLl);  // 设置主题颜色
    }


    /**
     * A payment row stays only when its AppConfig image URL is non-empty; otherwise it is set to
     * GONE. The WeChat and Alipay labels fall back to a string resource, while the
     * platform-currency and other rows keep the layout's own text when no custom text is
     * configured.
     */
    private void initView() {
        if (mCustomerServicePhoneTv != null) {
            mCustomerServicePhoneTv.setText(AppConfig.sCustomerServerPhone);
        }
        if (!TextUtils.isEmpty(AppConfig.sWxPayImageUrl)) {
            ImgUtils.glideLoadImgUrl(AppConfig.sWxPayImageUrl, mWxPayIm);
            if (!TextUtils.isEmpty(AppConfig.sWxPayText)) {
                mWxPayTx.setText(AppConfig.sWxPayText);
            } else {
                // Passing a resource id makes setText load that string resource.
                mWxPayTx.setText(Utils.getIdentifier("wechat", "string"));
            }
        } else {
            mWechatLl.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(AppConfig.sAliPayImageUrl)) {
            ImgUtils.glideLoadImgUrl(AppConfig.sAliPayImageUrl, mAliPayIm);
            if (!TextUtils.isEmpty(AppConfig.sAliPayText)) {
                mAliPayTx.setText(AppConfig.sAliPayText);
            } else {
                mAliPayTx.setText(Utils.getIdentifier("alipay", "string"));
            }
        } else {
            mAlipayLl.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(AppConfig.sPlatfromCurrencyPayImageUrl)) {
            ImgUtils.glideLoadImgUrl(AppConfig.sPlatfromCurrencyPayImageUrl, mWyPlatfromCurrencyPayIm);
            if (!TextUtils.isEmpty(AppConfig.sPlatfromCurrencyPayText)) {
                mWyPlatfromCurrencyPayTx.setText(AppConfig.sPlatfromCurrencyPayText);
            }
        } else {
            mPlatfromCurrencyLl.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(AppConfig.sOtherPayImageUrl)) {
            ImgUtils.glideLoadImgUrl(AppConfig.sOtherPayImageUrl, mOtherPayIm);
            if (!TextUtils.isEmpty(AppConfig.sOtherPayText)) {
                mOtherPayTx.setText(AppConfig.sOtherPayText);
            }
        } else {
            mOtherPayLl.setVisibility(View.GONE);
        }
    }

    /**
     * Ids are compared using the same by-name lookups that init used to bind the views, so each
     * row and the close icon map onto one branch; a view with any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("alipay_ll", "id")) {
            openH5Pay(AppConfig.sAliPayType, AppConfig.sAliPayH5Url); // 支付宝支付
        } else if (v.getId() == Utils.getIdentifier("wechat_ll", "id")) {
            openH5Pay(AppConfig.sWxPayType, AppConfig.sWxPayH5Url); // 微信支付
        } else if (v.getId() == Utils.getIdentifier("platfrom_currency_ll", "id")) {
            openH5Pay(AppConfig.sPlatfromCurrencyPayType, AppConfig.sPlatfromCurrencyPayH5Url); // 平台币支付
        } else if (v.getId() == Utils.getIdentifier("wy_other_pay_ll", "id")) {
            openH5Pay(AppConfig.sOtherPayType, AppConfig.sOtherPayH5Url); // 其他支付
        } else if (v.getId() == Utils.getIdentifier("close_pay_iv", "id")) {
            closePay();     // 关闭支付
        }
    }

    /**
     * Both arguments must be non-null. The type must contain "h5" and the URL must be non-empty,
     * or only a config-error toast appears. Types that also contain "weixin" or "alipay" open the
     * page with isShowH5Web false; any other h5 type sets WyGameHandler.isReturnGame and passes
     * true. For example, "alipay_h5" with a URL gives false, while plain "h5" gives true.
     */
    private void openH5Pay(String payType, String payH5Url) {
        if (payType.contains("h5") && !payH5Url.equals("")) {
            if (payType.contains("weixin") || payType.contains("alipay")) {
                returnWebPayFragment(payH5Url, false);
            } else {
                WyGameHandler.isReturnGame = true;
                returnWebPayFragment(payH5Url, true);
            }
        } else {
            ToastUtils.showShort("支付配置异常");
        }
    }

    /**
     * Builds the WebPayFragment arguments from the order id, the chosen URL, the display flag and
     * the payment info, then adds the fragment into the content_fl container through this
     * fragment's manager.
     */
    public void showWebPayFragment(String url, boolean isShowH5Web) {
        WebPayFragment webPayFragment = WebPayFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")), wyOrderId);
        bundle.putString(Utils.getString(Utils.getIdentifier("key_pay_url", "string")), url); // 加入支付链接
        bundle.putBoolean(WebPayFragment.IS_SHOW_WEB_PAY, isShowH5Web);
        bundle.putParcelable("paymentInfo", mPaymentInfo);
        webPayFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), webPayFragment, Utils.getIdentifier("content_fl", "id")); // 添加 WebPayFragment
    }

    /**
     * Marks the fragment as paying and asks the presenter to set up an Alipay order using the
     * heepay_type_alipay type; the answer comes back through invokeAliPay or payFail.
     */
    private void alipay() {
        if (!mIsPaying) {
            startPaying();
            mPresenter.alipayInit(Utils.getString(Utils.getIdentifier("heepay_type_alipay", "string")), mPaymentInfo);
        }
    }

    /**
     * Same guard as returnWebPayFragment, with isShowH5Web fixed to false.
     */
    private void wechat(String wxPayUrl) {
        if (!mIsPaying) {
            startPaying();
            showWebPayFragment(wxPayUrl, false);
        }
    }

    /**
     * mIsPaying is set before the fragment is added, so a second tap that arrives before the web
     * page opens is dropped.
     */
    private void returnWebPayFragment(String url, boolean isShowH5Web) {

        if (!mIsPaying) {
            startPaying();
            showWebPayFragment(url, isShowH5Web);
        }
    }

    /**
     * Does nothing while a payment is in progress; otherwise it closes any progress dialog and
     * removes the pay activity.
     */
    private void closePay() {
        if (!mIsPaying) {
            dismissPayingDialog();
            finishActivity();
        }
    }

    // 供 LocalPayHandler 使用
    ImageView getWxPayImage() {
        return mWxPayIm;
    }

    ImageView getAliPayImage() {
        return mAliPayIm;
    }

    /**
     * Static and package-private so that LocalPayHandler can clear the private flag after it
     * reports a result.
     */
    static void setPaying(LocalPayFragment fragment, boolean isPaying) {
        fragment.mIsPaying = isPaying;
    }

    @Override
    public void setPresenter(LocalPay.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showPlatformBalance(String platformBalance) {

    }

    @Override
    public void invokeAliPay(final String payType, ResultAlipayInitBody payInitBody) {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Called by closePay, paySuccess and payFail; removing the hosting pay activity is handed to
     * WyGameHandler.
     */
    @Override
    public void finishActivity() {
        WyGameHandler.removePayActivity();
    }

    @Override
    public Activity getPayActivity() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startPaying() {
        mIsPaying = true;
    }

    /**
     * Dismisses any dialog, passes the pay_success string to the game's pay callback if one is
     * registered, then removes the pay activity whether or not a callback exists.
     */
    @Override
    public void paySuccess() {
        dismissPayingDialog();
        if (WyGameHandler.sICallbackPay != null) {
            WyGameHandler.sICallbackPay.onSuccess(Utils.getString(Utils.getIdentifier("pay_success", "string")));
        }
        finishActivity();
    }

    /**
     * Mirrors paySuccess with the pay_fail string; reached from the pay-result message and from
     * the presenter's error paths.
     */
    @Override
    public void payFail(String msg) {
        dismissPayingDialog();
        if (WyGameHandler.sICallbackPay != null) {
            WyGameHandler.sICallbackPay.onFail(Utils.getString(Utils.getIdentifier("pay_fail", "string")));
        }
        finishActivity();
    }

    /**
     * Has no effect when no dialog exists or when it is not showing.
     */
    private void dismissPayingDialog() {
        if (mPayingPd != null && mPayingPd.isShowing()) mPayingPd.dismiss();
    }
}
