/*
 * Groups the pay flow contract. The View supplies PaymentInfo and the user id, and shows either
 * the local pay screen for a created order id or a failure. The Model sends the create-order
 * request and delivers the reply to an observer. The Presenter adds nothing beyond BasePresenter
 * and only links the two.
 */
package com.lorlenix.wygamesdk.pay;

import android.support.annotation.NonNull;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface Pay {

    interface View extends BaseView<Presenter> {

        /**
         * 获取支付参数
         */
        PaymentInfo getPaymentInfo();

        /**
         * 获取Uid
         */
        String getUid();

        /**
         * 显示订单界面
         */
        void showLocalPayFragment(String id);
        /**
         * 显示提示信息
         */
        void showMsg(String string);

        /**
         * 支付失败
         */
        void payFail(String errmsg);

    }

    interface Presenter extends BasePresenter {

    }

    interface Model {
        /**
         * 创建订单
         */
        void createOrder(@NonNull PaymentInfo paymentInfo, Observer<ResponseBody> observer);
    }
}
