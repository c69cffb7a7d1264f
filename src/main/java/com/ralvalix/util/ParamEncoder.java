/*
 * Prepares request parameters: buildQuery joins a map into a URL-encoded query string, and encrypt
 * RSA-encrypts a value with a Base64 public key. encode only maps null to "", because urlEncode is
 * the single place where values are escaped.
 */
package com.ralvalix.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * 请求参数处理。buildQuery 对每个值做一次 URL 编码，所以 encode 只把 null 变成 ""。
 */
public class ParamEncoder {

    public static String encode(String value) {
        // The input is returned unchanged; only null becomes "".
        return value == null ? "" : value;
    }

    /**
     * k1=v1&k2=v2，值按 UTF-8 做 URL 编码，null 值当作 ""
     */
    public static String buildQuery(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Order follows HashMap iteration, not insertion, so the query must not depend on
        // parameter order. Keys are appended without encoding.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes before every entry except the first: {a=1, b="x y"} gives
            // "a=1&b=x+y", since URLEncoder writes a space as +.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(urlEncode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(encode(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 must be supported by every Java platform, so this unencoded fallback is not
            // expected to run.
            return encode(value);
        }
    }

    /**
     * RSA 公钥加密（RSA/ECB/PKCS1Padding），结果为 Base64
     *
     * @param publicKey Base64 编码的 X.509 公钥
     */
    public static String encrypt(String publicKey, String data) throws Exception {
        // DEFAULT decoding accepts a key string that contains line breaks.
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        // With PKCS#1 padding the input can be at most the key size in bytes minus 11; for a
        // 2048-bit key that is 245 UTF-8 bytes, and longer data makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // NO_WRAP keeps line breaks out of the output, so it fits in one parameter value.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
