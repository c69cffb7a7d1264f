/*
 * Static JSON helpers that read the amount and order number from a nested payment response,
 * convert numeric strings, cut the bracketed part out of raw network text, re-indent JSON text,
 * and map JSON to objects through Gson or JSONHelperUtils. format walks the characters once. It
 * relies on isDoubleSerialBackslash to find where a quoted string really ends and on getIndent to
 * build the leading spaces for the current depth. No mutable state is kept between calls.
 */
package com.lorlenix.wygamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description json工具类
 */


public class JsonUtils {

    /**
     * One indent level: two spaces per depth step.
     */
    private static final String INDENT = "  ";

    /**
     * @Description 解析阿里支付返回数据
     */
    public static HashMap<String, String> parseAliPay(String response) {
        // Both puts come after every lookup, so the map returned holds either both order_price and
        // order_id or neither; a missing key or bad JSON yields an empty map, not an exception.
        HashMap<String, String> resultMap = new HashMap<>();
        try {
            JSONObject responseObject = new JSONObject(response);
            // get throws JSONException when the key is absent, which sends control straight to the
            // catch with the map still empty.
            String alipay_trade_app_pay_response_data = responseObject.get("alipay_trade_app_pay_response").toString();
            JSONObject alipay_trade_app_pay_response_dataJSONObject = new JSONObject(alipay_trade_app_pay_response_data);
            String total_amount = alipay_trade_app_pay_response_dataJSONObject.get("total_amount").toString();
            String out_trade_no = alipay_trade_app_pay_response_dataJSONObject.get("out_trade_no").toString();
            resultMap.put("order_price", total_amount);
            resultMap.put("order_id", out_trade_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    // 此处转换最终为了都是String型话的数量如"5.00"转换为int的5，如"5"==>5
    public static int stringToInt(String s) {
        // Parsing as a double first lets decimal text through, then the cast truncates toward
        // zero: "5.00" gives 5, "5.99" gives 5, "-2.7" gives -2; null or non-numeric text throws.
        return (int) Double.parseDouble(s);
    }

    public static Double stringToDouble(String s) {
        return Double.parseDouble(s);
    }

    public static synchronized String getJsonStrFromNetData(String netData) {
        String result = "";

        int indexStart = netData.indexOf("[");
        int indexEnd = netData.lastIndexOf("]");
        if (indexStart >= 0 && indexEnd > indexStart) {
            // Keeps the first '[' through the last ']', so "x[1,[2]]y" gives "[1,[2]]". Without
            // an opening bracket before the last closing one the result stays "".
            result = netData.substring(indexStart, indexEnd + 1);
        }

        return result;
    }

    /**
     * json格式化.
     */
    public static String format(String json) {
        // Nesting depth. Each level indents by INDENT, so depth 2 gives four spaces.
        int depth = 0;
        try {
            char[] chars = json.toCharArray();
            StringBuilder sb = new StringBuilder();
            // 每个分支自行推进下标
            for (int i = 0; i < chars.length; ) {
                // Quoted text is copied verbatim up to its closing quote, so commas and brackets
                // inside strings never trigger line breaks; an unclosed string copies through to
                // the end.
                if (chars[i] == '"') {
                    sb.append(chars[i]);
                    i++;
                    for (; i < chars.length; i++) {
                        // The check looks at the characters before this quote: in \" there is one
                        // backslash (odd), so the quote stays inside the string; in \\" there are
                        // two (even), so the string ends here.
                        if (chars[i] == '"' && isDoubleSerialBackslash(chars, i - 1)) {
                            sb.append(chars[i]);
                            i++;
                            break;
                        }
                        sb.append(chars[i]);
                    }
                } else if (chars[i] == ',') {
                    // Each comma starts a new line at the current depth, e.g. {"a":1,"b":2} puts
                    // "b" on its own line two spaces in.
                    sb.append(',').append('\n').append(getIndent(depth));
                    i++;
                } else if (chars[i] == '{' || chars[i] == '[') {
                    depth++;
                    sb.append(chars[i]).append('\n').append(getIndent(depth));
                    i++;
                } else if (chars[i] == '}' || chars[i] == ']') {
                    // With more closers than openers the depth goes negative, and getIndent then
                    // adds no indent.
                    depth--;
                    sb.append('\n').append(getIndent(depth)).append(chars[i]);
                    i++;
                } else {
                    // Existing spaces and newlines are copied too, so already formatted input
                    // keeps its old whitespace beside the new indentation.
                    sb.append(chars[i]);
                    i++;
                }
            }
            json = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    // 前面连续的反斜杠个数为偶数时，引号未被转义
    private static boolean isDoubleSerialBackslash(char[] chars, int index) {
        // Counts backslashes walking left from index until a non-backslash or the start of the
        // array; zero backslashes counts as even.
        boolean even = true;
        int backslashes = 0;
        for (int i = index; i > -1; i--) {
            if (chars[i] == '\\') {
                backslashes++;
            } else {
                break;
            }
        }
        if (backslashes % 2 != 0) {
            even = false;
        }
        return even;
    }

    private static String getIndent(int depth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append(INDENT);
        }
        return sb.toString();
    }

    /**
     * A fresh Gson is built on every call; asking for String skips parsing and hands back the
     * input text itself.
     */
    public static <T> T jsonToOb(String json, Class<T> classOfT) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        //如果是传递一个String类型的classOfT。说明直接返回String数据，那么直接把json返回就好，不需要用GSON解析
        if (classOfT != String.class) {
            return gson.fromJson(json, classOfT);
        }else {
            return (T)json;
        }

    }


    /**
     * Same String shortcut as jsonToOb, but other types go through JSONHelperUtils.parseObject,
     * whose JSONException reaches the caller.
     */
    public static <T> T jsonToObject(String json, Class<T> classOfT) throws JSONException {
        if (classOfT != String.class) {
            return JSONHelperUtils.parseObject(json, classOfT);
        } else {
            return (T) json;
        }
    }
}
