/*
 * Generic success-or-failure callback used inside the SDK, where a failure carries only a message
 * string.
 */
package com.lorlenix.wygamesdk.result;

/**
 * SDK 内部的结果回调
 */
public interface ICallBack<T> {

    void onSuccess(T result);

    void onFail(String failMsg);
}
