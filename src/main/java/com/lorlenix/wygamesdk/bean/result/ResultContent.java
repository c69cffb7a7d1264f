/*
 * Generic head-and-body envelope. ResultHeader carries the response code, and the type argument T
 * fixes which class the body is read as.
 */
package com.lorlenix.wygamesdk.bean.result;

/**
 * @Desc: 返回内容(旧版支付协议) head + body
 */
public class ResultContent<T> {

    private ResultHeader head;              //返回头
    private T body;                         //返回体

    public ResultHeader getHead() {
        return head;
    }

    public void setHead(ResultHeader head) {
        this.head = head;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
