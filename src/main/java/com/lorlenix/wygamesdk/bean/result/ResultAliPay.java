/*
 * Wraps a payment result map and keeps only its resultStatus entry. Every other key is ignored,
 * and a map without that key leaves the status null.
 */
package com.lorlenix.wygamesdk.bean.result;

import java.util.Map;

/**
 * @Desc: 支付宝支付结果，由支付宝返回的结果 Map 构造(resultStatus 9000 为支付成功)
 */
public class ResultAliPay {

    private String resultStatus;            //支付结果码

    public ResultAliPay(Map<String, String> rawResult) {
        this.resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
