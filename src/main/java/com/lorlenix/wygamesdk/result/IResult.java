/*
 * Generic result callback handed back to the game, carrying either a typed success value or a
 * failure message.
 */
package com.lorlenix.wygamesdk.result;

/**
 * 返回给游戏的结果回调
 */
public interface IResult<T> {

    void onSuccess(T result);

    void onFail(String failMsg);
}
