/*
 * Starts an HttpRequestTask for a GET to the full URL, passing the callback through.
 */
package com.ralvalix.network;

/**
 * 聚合服务器请求入口：完整 URL 的 GET，回调在主线程
 */
public class HttpClient {

    public static void request(String url, ResultCallback callback) {
        new HttpRequestTask("GET", url, null, null, callback).start();
    }
}
