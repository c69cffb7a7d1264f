/*
 * Reads single values from KEY=VALUE text files in the assets, scanning lines until the first key
 * that matches. Any missing file, missing key or read error gives "".
 */
package com.valbetro.sdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 下的 .cnf 配置文件（每行 KEY=VALUE）
 */
public class AssetConfigUtils {

    /**
     * Returns the value of the line whose key equals key, or "" when the file or the key is
     * missing. "APPID=1001" gives "1001" for the key "APPID".
     */
    public static String getParamCnfValuebyKey(Context context, String assetFile, String key) {
        // Stays "" unless a matching line is found.
        String value = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetFile), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int index = line.indexOf('=');
                // index > 0 skips lines without "=" and lines with an empty key. Key and value are
                // trimmed, so "APPID = 1001 " still gives "1001". Only the first "=" splits the
                // line, so "URL=a?b=c" gives "a?b=c", and the first matching line wins.
                if (index > 0 && line.substring(0, index).trim().equals(key)) {
                    value = line.substring(index + 1).trim();
                    break;
                }
            }
        } catch (IOException e) {
            // Read errors are only printed; whatever value was found before the error is returned.
            e.printStackTrace();
        } finally {
            // The reader is closed whether or not the key was found.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
}
