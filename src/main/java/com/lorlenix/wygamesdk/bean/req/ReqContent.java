/*
 * A generic head-plus-body wrapper for the older payment protocol. T is the body type, and the
 * head is a ReqHeader, which has no fields.
 */
package com.lorlenix.wygamesdk.bean.req;

/**
 * @Desc: 请求内容(旧版支付协议) head + body
 */
public class ReqContent<T> {

    private ReqHeader head;                 //请求头
    private T body;                         //请求体

    public ReqHeader getHead() {
        return head;
    }

    public void setHead(ReqHeader head) {
        this.head = head;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
