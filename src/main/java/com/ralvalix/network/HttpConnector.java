/*
 * Performs one blocking HTTP GET or POST with HttpURLConnection and packs the outcome into an
 * HttpResponse. A reply gives its status, content length and streams; a failed request gives only
 * the exception. HttpRequestTask calls get or post on its worker thread and hands the result to a
 * ResultCallback, which reads and closes the streams.
 */
package com.ralvalix.network;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

class HttpConnector {

    private static final String boundary = UUID.randomUUID().toString();

    /**
     * For a status of 400 or more, HttpURLConnection.getInputStream throws IOException, so such a
     * response keeps its status and carries the server's body in errorStream. The connection stays
     * open because the callback reads and closes the streams.
     */
    private HttpResponse readResponse(HttpURLConnection connection) throws IOException {
        HttpResponse response = new HttpResponse();
        // getResponseCode sends the request if needed and blocks until the status line arrives. A
        // connect or read timeout therefore surfaces here as an IOException, which post and get
        // catch.
        response.statusCode = connection.getResponseCode();
        // This is -1 when the server sends no Content-Length.
        response.contentLength = connection.getContentLength();
        if (response.statusCode < HttpURLConnection.HTTP_BAD_REQUEST) {
            response.inputStream = connection.getInputStream();
        }
        response.errorStream = connection.getErrorStream();
        return response;
    }

    /**
     * Used for any exception, including timeouts and bad URLs. The connection is disconnected
     * because no caller will read its streams, and the returned response carries only the
     * exception, with no streams or status set.
     */
    private HttpResponse buildErrorResponse(HttpURLConnection connection, Exception exception) {
        if (connection != null) {
            connection.disconnect();
        }
        exception.printStackTrace();
        HttpResponse response = new HttpResponse();
        response.exception = exception;
        return response;
    }

    private HttpURLConnection openConnection(String urlString, String method) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Both limits are 12 seconds, so a stalled connect or a stalled read each fails after
        // 12000 ms instead of holding the worker thread indefinitely.
        connection.setConnectTimeout(12 * 1000);
        connection.setReadTimeout(12 * 1000);
        connection.setRequestMethod(method);
        return connection;
    }

    /**
     * setRequestProperty replaces any earlier value for the same key, so a "Content-Type" entry in
     * headers overrides the one post sets from contentType.
     */
    private void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers != null) {
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = headers.get(key);
                connection.setRequestProperty(key, value);
            }
        }
    }

    HttpResponse post(String urlString, String body, String contentType, Map<String, String> headers) {
        HttpResponse result = null;
        HttpURLConnection connection = null;
        try {
            connection = openConnection(urlString, "POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            if (!TextUtils.isEmpty(contentType)) {
                connection.setRequestProperty("Content-Type", contentType);
            }

            if (headers != null) {
                applyHeaders(connection, headers);
            }

            // Headers must be set before this call, because request properties cannot be changed
            // once the connection is made.
            connection.connect();
            // A null or empty body skips the output stream entirely, so the POST goes out with no
            // body.
            if (!TextUtils.isEmpty(body)) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                writer.write(body);
                writer.close();
            }
            result = readResponse(connection);
        } catch (Exception e) {
            result = buildErrorResponse(connection, e);
        }
        return result;
    }

    HttpResponse get(String urlString, Map<String, String> headers) {
        HttpResponse result = null;
        HttpURLConnection connection = null;
        try {
            connection = openConnection(urlString, "GET");
            connection.setDoInput(true);
            if (headers != null) {
                applyHeaders(connection, headers);
            }
            connection.connect();
            result = readResponse(connection);
        } catch (Exception exception) {
            result = buildErrorResponse(connection, exception);
        }
        return result;
    }
}
