/*
 * Helps with text input and with loading text. One helper hides the soft keyboard when the IME
 * Done action is pressed; two others read a raw resource or a URL fully into a UTF-8 string. Both
 * readers share readAll and close. Both return an empty string on any failure, so a caller cannot
 * tell an empty file from an error.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文本相关工具类（键盘、raw文本、网络文本）
 */
public class TextViewUtils {

    /**
     * 收起软键盘：输入框点击键盘的完成键时收起
     */
    public static void packUpKeyBoard(final EditText editText) {
        // Replaces any editor-action listener already set on this field.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // Returning true marks Done as handled, so the default action does not also
                    // run; other actions return false and keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 读取raw目录下的文本文件
     *
     * @param name raw资源名
     */
    public static String readFileFromRaw(String name) {
        InputStream in = null;
        try {
            in = Utils.getContext().getResources().openRawResource(Utils.getIdentifier(name, "raw"));
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * 获取网络地址的文本内容（阻塞，需在子线程调用）
     */
    public static String getURLText(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read timeouts of 8 seconds each stop this blocking call from waiting
            // forever on a stalled server.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            in = conn.getInputStream();
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // read returns -1 only at end of stream, and only the len bytes actually read are copied.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
