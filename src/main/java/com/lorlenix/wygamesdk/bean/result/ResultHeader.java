/*
 * Holds only the response code string of a ResultContent envelope, with no parsing or checks.
 */
package com.lorlenix.wygamesdk.bean.result;

/**
 * @Desc: 返回头
 */
public class ResultHeader {

    private String responseCode;        //返回码 00000 成功

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }
}
