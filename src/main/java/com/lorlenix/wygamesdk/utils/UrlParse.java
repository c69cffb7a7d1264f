/*
 * Reads query parameters from a Uri and cuts a URL string down to the part before its query or
 * fragment.
 */
package com.lorlenix.wygamesdk.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Url解析工具类
 */
public class UrlParse {

    /**
     * 获取url中的参数值
     *
     * @return 参数值，不存在时返回""
     */
    public static String getUriParam(Uri uri, String name) {
        String value = null;
        try {
            // getQueryParameter throws on an opaque Uri such as "mailto:x"; this is logged and
            // treated as a missing parameter.
            value = uri.getQueryParameter(name);
        } catch (Exception e) {
            L.e("getUriParam: " + e);
        }
        return value == null ? "" : value;
    }

    /**
     * 获取url中参数之前的部分（scheme://host/path）
     */
    public static String getUrlHostAndPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The fragment is looked for only when there is no '?': "a/b?x=1#f" gives "a/b", and
        // "a/b#f" also gives "a/b".
        int index = url.indexOf('?');
        if (index < 0) {
            index = url.indexOf('#');
        }
        return index < 0 ? url : url.substring(0, index);
    }
}
