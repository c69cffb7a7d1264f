/*
 * Response to a subscribe request: status and error text plus a payload with the connection
 * details. The payload stays null unless the response supplies one, so its fields exist only when
 * subscription data was sent.
 */
package com.lorlenix.wygamesdk.bean.result.ResultSubscribe;

/**
 * @Desc: 订阅结果 Body
 */
public class ResultSubscribeBody {

    private String status;                         //状态
    private String errmsg;                         //错误信息
    private ResultSubscribePayload payload;        //连接信息

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public ResultSubscribePayload getPayload() {
        return payload;
    }

    public void setPayload(ResultSubscribePayload payload) {
        this.payload = payload;
    }
}
