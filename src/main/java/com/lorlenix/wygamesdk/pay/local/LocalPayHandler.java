package com.lorlenix.wygamesdk.pay.local;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.result.ResultAliPay;

import java.util.Map;

/**
 * Handles the same codes as the fragment's own handler: 0 sets the WeChat image, 1 the Alipay
 * image, and SDK_PAY_FLAG carries a pay result map. It holds a strong reference to
 * the fragment.
 */
class LocalPayHandler extends Handler {

    final LocalPayFragment fragment;

    LocalPayHandler(LocalPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Bitmap wxBmp = (Bitmap) msg.obj;
                fragment.getWxPayImage().setImageBitmap(wxBmp);
                break;

            case 1:
                Bitmap aliBmp = (Bitmap) msg.obj;
                fragment.getAliPayImage().setImageBitmap(aliBmp);
                break;

            case LocalPayFragment.SDK_PAY_FLAG: {
                @SuppressWarnings("unchecked")
                ResultAliPay payResult = new ResultAliPay((Map<String, String>) msg.obj);
                // 判断 resultStatus 为9000则代表支付成功
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    fragment.paySuccess();
                } else {
                    fragment.payFail("支付失败");
                }
                // Cleared after either outcome so the fragment accepts a new payment.
                LocalPayFragment.setPaying(fragment, false);
            }
            break;

            default:
                break;
        }
    }
}
