/*
 * Contract for the local payment screen: LocalPayFragment implements View, LocalPayPresenter
 * implements Presenter and LocalPayModel implements Model. Presenter.alipayInit passes the pay
 * type and payment info to Model.alipayInit along with an Observer. The reply then drives View
 * calls such as invokeAliPay, which receives the pay type as payCode, or payFail.
 */
package com.lorlenix.wygamesdk.pay.local;

import android.app.Activity;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultAlipayInitBody;
import com.lorlenix.wygamesdk.bean.result.ResultContent;

import io.reactivex.Observer;

public interface LocalPay {

    interface Model {
        void alipayInit(String type, PaymentInfo paymentInfo, Observer<ResultContent<ResultAlipayInitBody>> observer);
    }

    interface Presenter extends BasePresenter {
        void alipayInit(String type, PaymentInfo paymentInfo);
    }

    interface View extends BaseView<Presenter> {

        /**
         * @return 置于支付操作的 Activity
         */
        Activity getPayActivity();

        /**
         * 显示平台币余额
         */
        void showPlatformBalance(String balance);

        void invokeAliPay(String payCode, ResultAlipayInitBody payInitBody);

        void showMsg(String msg);

        void paySuccess();

        void payFail(String msg);

        void finishActivity();
    }
}
