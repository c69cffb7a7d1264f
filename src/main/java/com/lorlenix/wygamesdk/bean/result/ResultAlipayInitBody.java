package com.lorlenix.wygamesdk.bean.result;

/**
 * @Desc: 支付宝下单结果 Body
 */
public class ResultAlipayInitBody {
}
