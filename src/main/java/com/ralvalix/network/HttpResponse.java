/*
 * Plain mutable result of one request; a new instance starts with statusCode 0, contentLength 0
 * and null streams and exception until filled in.
 */
package com.ralvalix.network;

import java.io.InputStream;

/**
 * 一次请求的结果。statusCode 为 0 表示没有读到响应（exception 说明原因）
 */
public class HttpResponse {
    public int statusCode;
    public int contentLength;
    public InputStream inputStream;
    public InputStream errorStream;
    public Exception exception;

    public HttpResponse() {
    }
}
