/*
 * Turns a JSON string into an instance of the given class, using one shared Gson instance with
 * default settings.
 */
package com.lorlenix.wygamesdk.utils;

import com.google.gson.Gson;

/**
 * json解析工具类
 */
public class JSONHelperUtils {

    private static final Gson GSON = new Gson();

    /**
     * json字符串转换为对象，json的key与字段名一致
     */
    public static <T> T parseObject(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
