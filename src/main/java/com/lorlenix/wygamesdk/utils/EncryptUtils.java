/*
 * Computes MD5 digests as 32-character lowercase hex. The String overload hashes the text's UTF-8
 * bytes and delegates to the byte-array version. Null input, or a platform without MD5, returns an
 * empty string instead of throwing.
 */
package com.lorlenix.wygamesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类：MD5（小写十六进制）
 */
public class EncryptUtils {

    /**
     * MD5加密
     *
     * @param data 明文字节
     * @return 32位小写十六进制，失败返回""
     */
    public static String encryptMD5ToString(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking maps the signed byte to 0-255, for example -1 to 255 and so "ff". %02x
                // pads small values, so 10 becomes "0a" and the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * MD5加密
     *
     * @param data 明文
     * @return 32位小写十六进制，失败返回""
     */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        return encryptMD5ToString(data.getBytes(StandardCharsets.UTF_8));
    }
}
