/*
 * Packs request text with GZIP and unpacks response bytes, overwriting some header bytes in
 * transit. compressForGzip compresses and then overwrites header positions 0–2 and 4–7 with random
 * values. On the receive side, getReqData and getGzipBaseData restore fixed values with
 * recoverGzip before calling ungzip, because GZIPInputStream rejects a mangled header. getReqSign
 * builds an MD5 signature over the request bytes and the app secret, and isGzip checks the first
 * two bytes.
 */
package com.lorlenix.wygamesdk.utils;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.ResponseBody;

/**
 * 压缩/解压
 */
public class GzipUtils {

    /**
     * 压缩
     */
    public static byte[] compressForGzip(String unGzipStr) {
        byte[] encode = null;
        // Null or empty input returns null without compressing.
        if (!TextUtils.isEmpty(unGzipStr)) {
            try {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(baos);
                gzip.write(unGzipStr.getBytes());
                // The stream must be closed before toByteArray so that the GZIP trailer is written
                // into baos.
                gzip.close();
                encode = baos.toByteArray();
                baos.flush();
                baos.close();
                // This overwrites header bytes of the compressed array in place, so the returned
                // bytes can only be unpacked after recoverGzip.
                encode = obscureGzip(encode);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return encode;
    }

    /**
     * 解压
     */
    public static byte[] ungzip(byte[] data) {
        if (data == null) {
            return null;
        }

        ByteArrayInputStream bis = null;
        GZIPInputStream gzip = null;
        
        try {
            bis = new ByteArrayInputStream(data);
            gzip = new GZIPInputStream(bis);

            // Decompresses in 1024-byte chunks into a growing buffer. Any IOException, such as one
            // caused by a bad header, ends with null.
            byte[] buf = new byte[1024];
            int num = -1;

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, num);
            }

            gzip.close();
            bis.close();
            data = bos.toByteArray();
            bos.flush();
            bos.close();

            return data;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 混淆
     */
    private static byte[] obscureGzip(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        // Math.random() * 255.0 stays below 255, so each value is 0 to 254 before the narrowing
        // cast. Byte 3 is never touched.
        bytes[0] = (byte) (Math.random() * 255.0);
        bytes[1] = (byte) (Math.random() * 255.0);
        bytes[2] = (byte) (Math.random() * 255.0);

        bytes[4] = (byte) (Math.random() * 255.0);
        bytes[5] = (byte) (Math.random() * 255.0);
        bytes[6] = (byte) (Math.random() * 255.0);
        bytes[7] = (byte) (Math.random() * 255.0);
        return bytes;
    }

    /**
     * 解混淆
     */
    public static byte[] recoverGzip(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        // ANDing with a mask and then ORing with the same mask always yields the mask, so each
        // byte gets a fixed value whatever the random one was; for example, bytes[1] always ends
        // up as (byte) 0x8b. Bytes 4–7 are zeroed, and byte 3 is left as received.
        bytes[0] = (byte) ((bytes[0] & 0x0000001f) | 0x0000001f);
        bytes[1] = (byte) ((bytes[1] & 0xffffff8b) | 0xffffff8b);
        bytes[2] = (byte) ((bytes[2] & 0x00000008) | 0x00000008);

        bytes[4] = 0x00;
        bytes[5] = 0x00;
        bytes[6] = 0x00;
        bytes[7] = 0x00;
        return bytes;
    }

    /**
     * 加请求签名（md5）
     */
    public static String getReqSign(byte[] reqDataBytes) {
        String reqSign = null;
        if (reqDataBytes != null) {
            // The signature is the MD5 string of (MD5 string of the data + secret). An empty
            // AppConfig secret is replaced by the one stored in shared preferences.
            String requestDataMd5 = EncryptUtils.encryptMD5ToString(reqDataBytes);
            String secretKey = AppConfig.WY_APP_SECRET;
            if (TextUtils.isEmpty(secretKey)) {
                secretKey = SharedPrefUtils.getInstance().getString("WY_APP_SECRET");
            }
            reqSign = EncryptUtils.encryptMD5ToString(requestDataMd5 + secretKey);
            // An empty digest string is reported as null, just as null input is.
            if (reqSign.equals("")) {
                reqSign = null;
            }
        }
        return reqSign;
    }

    /**
     * 是否是gzip数据（前两个字节为1f 8b）
     */
    public static boolean isGzip(byte[] data) {
        boolean isGzip = false;
        if (data != null) {
            // & binds tighter than |, so this is (data[0] << 8) | (data[1] & 0xFF). Bytes 1f and
            // 8b give 0x1f00 | 0x8b = 0x1f8b.
            int header = (data[0] << 8 | data[1] & 0xFF);
            if (header == 0x1f8b) {
                isGzip = true;
            }
        }

        return isGzip;
    }

    /**
     * 响应后解压数据
     */
    public static String getReqData(ResponseBody resultContent) {
        String decodeData = null;
        if (resultContent != null) {
            byte[] dataBytes = null;
            try {
                // bytes() reads the whole body into memory. Any failure while reading, restoring
                // or unpacking returns null; otherwise the text is decoded as UTF-8.
                dataBytes = resultContent.bytes();
                // 解混淆
                dataBytes = recoverGzip(dataBytes);
                // 解压
                byte[] decodeBytes = ungzip(dataBytes);
                if (decodeBytes != null) {
                    decodeData = new String(decodeBytes, "UTF-8");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return decodeData;
    }

    /**
     * Base64解码后解混淆并解压数据
     */
    public static String getGzipBaseData(String postData) {
        String decodeData = null;
        if (postData != null) {
            byte[] dataBytes;
            try {
                // The Base64 text is decoded first, then goes through the same restore-and-unpack
                // path as getReqData.
                dataBytes = Base64.decode(postData);
                // 解混淆
                dataBytes = recoverGzip(dataBytes);
                byte[] decodeBytes = ungzip(dataBytes);
                if (decodeBytes != null) {
                    decodeData = new String(decodeBytes, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return decodeData;
    }

}
