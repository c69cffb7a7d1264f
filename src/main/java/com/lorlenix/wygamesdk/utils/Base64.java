/*
 * Maps the URL-safe Base64 characters onto the standard ones, then decodes with Android's decoder.
 */
package com.lorlenix.wygamesdk.utils;

/**
 * Base64解码，同时支持标准与URL安全两种字符集
 */
public class Base64 {

    public static byte[] decode(String data) {
        // '-' becomes '+' and '_' becomes '/', and surrounding whitespace is trimmed; data must be
        // non-null.
        String standard = data.trim().replace('-', '+').replace('_', '/');
        return android.util.Base64.decode(standard, android.util.Base64.DEFAULT);
    }
}
