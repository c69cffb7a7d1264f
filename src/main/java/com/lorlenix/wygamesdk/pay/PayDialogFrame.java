/*
 * Hosts the whole pay flow in one static dialog fragment that callers reach through get() and open
 * with showPayDialog. When the dialog is created, onCreate picks the route: a stored order id
 * opens the status check screen, and complete payment info starts PayPresenter, whose reply calls
 * back showLocalPayFragment or payFail. Both child screens replace the content_fl container, so
 * only one is shown at a time. The static mInstance is shared by get, showPayDialog, onCreate and
 * onRemove, and onRemove clears it so the next get() builds a fresh dialog. The payment info and
 * order id are saved and restored across recreation.
 */
package com.lorlenix.wygamesdk.pay;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.base.BaseDialogFragment;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.pay.local.LocalPayFragment;
import com.lorlenix.wygamesdk.pay.local.LocalPayModel;
import com.lorlenix.wygamesdk.pay.local.LocalPayPresenter;
import com.lorlenix.wygamesdk.pay.web.CheckPayStatusFragment;
import com.lorlenix.wygamesdk.utils.L;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.Utils;

public class PayDialogFrame extends BaseDialogFragment implements Pay.View {
    /**
     * Key for the payment info in the Intent extra, the saved state and the LocalPayFragment
     * arguments.
     */
    public static final String EXTRA_PAYMENT_INFO = "paymentInfo";
    public static final String EXTRA_WY_ORDER_ID = "wyOrderId";
    private Pay.Presenter mPresenter;
    private PaymentInfo mPaymentInfo;
    private String mWyOrderId;

    public PayDialogFrame() {
    }

    /**
     * Set by get(), by onCreate after recreation and to null by onRemove; volatile so the
     * double-checked locking in get() sees a fully built object.
     */
    public static volatile PayDialogFrame mInstance;

    public static Intent newIntent(Activity activity, PaymentInfo paymentInfo) {
        Intent intent = new Intent(activity, PayDialogFrame.class);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);

        return intent;
    }

    /**
     * Returns the same object until onRemove nulls mInstance; only the first caller that finds it
     * null inside the lock creates one.
     */
    public static PayDialogFrame get() {
        if (mInstance == null) {
            synchronized (PayDialogFrame.class) {
                if (mInstance == null) {
                    mInstance = new PayDialogFrame();
                }
            }
        }
        return mInstance;
    }


    /**
     * Must be called on the object from get(): it tests and shows mInstance but stores the fields
     * on this, so the two must be the same object, and a null mInstance would throw.
     */
    public void showPayDialog(Activity activity, PaymentInfo paymentInfo, String wyOrderId) {
        // Still showing (back from a wallet opened by a visible H5 page): it is not shown a second
        // time; with an order id it moves on to the order check.
        if (mInstance.isAdded()) {
            if (!TextUtils.isEmpty(wyOrderId)) {
                showCheckPayStatusFragment(wyOrderId);
            }
            return;
        }
        // Stored before show() because onCreate, which runs after the show transaction commits,
        // reads these fields to pick the route.
        mPaymentInfo = paymentInfo;
        mWyOrderId = wyOrderId;

        if (activity != null) {
            mInstance.show(activity.getFragmentManager(), "pay");
            // Back presses and outside taps then leave the dialog open; it is closed through
            // onRemove.
            mInstance.setCancelable(false);
        } else {
            // On this path no dialog is shown and the game's pay callback is not called.
            ToastUtils.showLong("支付参数异常,检测到空值参数");
            L.e("支付参数异常，检测到空值参数");
        }

    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the content_fl container that both child screens are placed
        // into.
        return inflater.inflate(
                Utils.getIdentifier("wy_activity_pay", "layout")
                , container, false);
    }

    /**
     * A non-empty order id wins over payment info, so that order is only checked and no new one is
     * created. With neither, the payment fails at once. Recreated with its pay screen restored, it
     * starts nothing again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is applied before the dialog and its view are built.
        setStyle(STYLE_NO_FRAME, Utils.getIdentifier("TransparentTheme", "style"));

        //页面重建（如旋转）时取回支付数据，已显示的支付页面由FragmentManager恢复
        if (savedInstanceState != null) {
            mPaymentInfo = savedInstanceState.getParcelable(EXTRA_PAYMENT_INFO);
            mWyOrderId = savedInstanceState.getString(EXTRA_WY_ORDER_ID);
            // After recreation the framework built a new object, so the static reference is
            // pointed at it; otherwise onRemove and showPayDialog would act on the old one.
            mInstance = this;
            if (getChildFragmentManager().findFragmentById(Utils.getIdentifier("content_fl", "id")) != null) {
                return;
            }
        }
        //如果有就走检查订单状态
        if (!TextUtils.isEmpty(mWyOrderId)) {
            showCheckPayStatusFragment(mWyOrderId);

            //没有订单ID，就走创建订单的流程
        } else if (mPaymentInfo != null) {
            //如果支付参数不完整就不走支付逻辑
            if (isPaymentInfoComplete()) {
                // The PayPresenter constructor registers itself through setPresenter, and start()
                // sends the create-order request.
                Pay.Model model = new PayModel();
                Pay.Presenter presenter = new PayPresenter(this, model);
                presenter.start();
            }

        } else {
            // showMsg and payFail each show a short toast with the same text, so it appears twice.
            showMsg(Utils.getString(Utils.getIdentifier("fill_in_completely", "string")));
            payFail(Utils.getString(Utils.getIdentifier("fill_in_completely", "string")));
        }
    }

    /**
     * Requires a non-empty cp bill number, order amount and uid; otherwise payFail runs, which
     * already calls onRemove, so the later onRemove finds mInstance null and does nothing.
     */
    private boolean isPaymentInfoComplete() {
        if (TextUtils.isEmpty(mPaymentInfo.getCpBillNo()) || TextUtils.isEmpty(mPaymentInfo.getOrderAmount()) || TextUtils.isEmpty(mPaymentInfo.getUid())) {
            showMsg(Utils.getString(Utils.getIdentifier("fill_in_completely", "string")));
            payFail(Utils.getString(Utils.getIdentifier("fill_in_completely", "string")));
            onRemove();
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(Pay.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLocalPayFragment(String id) {
        LocalPayFragment localPayFragment = LocalPayFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PAYMENT_INFO, mPaymentInfo);
        // The argument key is read from the wy_order_id string resource, the same key the status
        // check screen receives its id under.
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")), id);
        localPayFragment.setArguments(bundle);
        LocalPayModel localPayModel = new LocalPayModel();
        new LocalPayPresenter(localPayModel, localPayFragment);

        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        // replace swaps out whatever screen currently fills content_fl.
        fTransaction.replace(Utils.getIdentifier("content_fl", "id"), localPayFragment);
        fTransaction.commit();

    }

    /**
     * Reached from onCreate, or from showPayDialog while the dialog is still added, so an order id
     * given then moves straight to the status check.
     */
    private void showCheckPayStatusFragment(String wyOrderId) {
        CheckPayStatusFragment checkPayStatusFragment = new CheckPayStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Utils.getString(Utils.getIdentifier("wy_order_id", "string")), wyOrderId);
        checkPayStatusFragment.setArguments(bundle);
        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        fTransaction.replace(Utils.getIdentifier("content_fl", "id"), checkPayStatusFragment);
        fTransaction.commit();
    }

    @Override
    public String getUid() {
        // Returns "" instead of null when no payment info has been set.
        return mPaymentInfo != null ? mPaymentInfo.getUid() : "";
    }

    @Override
    public PaymentInfo getPaymentInfo() {
        return mPaymentInfo;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, so a recreated dialog keeps its route and does not lose the
        // payment data.
        outState.putParcelable(EXTRA_PAYMENT_INFO, mPaymentInfo);
        outState.putString(EXTRA_WY_ORDER_ID, mWyOrderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showMsg(String string) {
        ToastUtils.showShort(string);
    }

    /**
     * Toasts the message, reports it to the registered pay callback if there is one, turns the
     * float ball flag back on and shows the ball, then closes the dialog through onRemove.
     */
    @Override
    public void payFail(String errmsg) {
        ToastUtils.showShort(errmsg);
        if (WyGameHandler.sICallbackPay != null) {
            WyGameHandler.sICallbackPay.onFail(errmsg);
        }
        InitUtil.isShowFloatBall = true;
        //显示悬浮球
        WyGameHandler.showFloatBall();
        onRemove();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dismisses the static instance, which may differ from this, and nulls it so the next get()
     * creates a new dialog; a repeat call does nothing.
     */
    public void onRemove() {
        if (mInstance != null) {
            mInstance.dismiss();
            mInstance = null;
        }

    }

}
