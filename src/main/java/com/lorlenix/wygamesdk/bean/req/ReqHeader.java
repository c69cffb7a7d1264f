package com.lorlenix.wygamesdk.bean.req;

/**
 * @Desc: 请求头(旧版支付协议，暂无字段)
 */
public class ReqHeader {
}
