/*
 * Runs one HTTP request on its own thread and routes the result to a ResultCallback. The
 * constructor only builds the thread for "POST" or "GET", and start() must be called to run it;
 * any other method string leaves no thread, so start() does nothing. Inside the thread, parameters
 * become either a query string or a form body, HttpConnector performs the call, and only status
 * 200 counts as success.
 */
package com.ralvalix.network;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class HttpRequestTask {

    private Thread thread;

    /**
     * runPost always gets a null body from here. A POST therefore sends its params form-encoded,
     * or no body at all when params is null.
     */
    HttpRequestTask(String method, String url, final Map<String, String> params, final Map<String, String> headers, final ResultCallback callback) {
        switch (method) {
            case "POST":
                runPost(url, params, null, headers, callback);
                break;
            case "GET":
                runGet(url, params, headers, callback);
                break;
        }
    }

    /**
     * Keys and values are URL-encoded as UTF-8, in map iteration order. {a=1, q="a b"} gives
     * "url?a=1&q=a+b". An empty map drops the trailing '?' and gives just "url".
     */
    private String buildUrl(String url, Map<String, String> params) {
        if (params != null) {
            String urlString = url + "?";
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                try {
                    urlString = urlString + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "&";
                } catch (UnsupportedEncodingException e) {
                    urlString = urlString + key + "=" + value + "&";
                }
            }
            // Drops the trailing '&' left after the last pair.
            url = urlString.substring(0, urlString.length() - 1);
        }
        return url;
    }

    /**
     * Joins pairs with '&' and no leading separator: {a=1, b="x y"} gives "a=1&b=x+y", and an
     * empty map gives "". Returns null if UTF-8 encoding is reported unsupported.
     */
    private String encodeForm(Map<String, String> params) {
        boolean first = true;
        StringBuilder result = new StringBuilder();
        try {
            for (Entry<String, String> entry : params.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    result.append("&");
                }
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return result.toString();
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * JSON is declared only for a raw, non-empty body with no params. A form-encoded body gets no
     * explicit Content-Type from this class.
     */
    private String contentTypeFor(Map<String, String> params, String body) {
        if (params == null && !TextUtils.isEmpty(body)) {
            return "application/json;charset=utf-8";
        }
        return null;
    }

    /**
     * Params take priority over a raw body, and an empty raw body becomes null so HttpConnector
     * skips writing it.
     */
    private String resolveBody(Map<String, String> params, String body) {
        if (params != null) {
            body = encodeForm(params);
        } else if (TextUtils.isEmpty(body)) {
            body = null;
        }
        return body;
    }

    private void runPost(final String url, final Map<String, String> params, final String body,
                         final Map<String, String> headers, final ResultCallback callback) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String realBody = resolveBody(params, body);
                String contentType = contentTypeFor(params, body);
                HttpResponse response = new HttpConnector().post(url, realBody, contentType, headers);
                // Only exactly 200 counts as success. A 201 or 204 goes to deliverError, which
                // then reads the body from inputStream, because readResponse opened that stream
                // for every status below 400.
                if (response.statusCode == HttpURLConnection.HTTP_OK) {
                    callback.deliverSuccess(response);
                } else {
                    callback.deliverError(response);
                }
            }
        });
    }

    private void runGet(final String url, final Map<String, String> params,
                        final Map<String, String> headers, final ResultCallback callback) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String urlString = buildUrl(url, params);
                HttpResponse response = new HttpConnector().get(urlString, headers);
                if (response.statusCode == HttpURLConnection.HTTP_OK) {
                    callback.deliverSuccess(response);
                } else {
                    callback.deliverError(response);
                }
            }
        });
    }

    /**
     * Calling start a second time makes Thread.start throw IllegalThreadStateException.
     */
    void start() {
        if (thread != null) {
            thread.start();
        }
    }
}
