/*
 * Small String helpers: blank checks, UTF-8 URL encoding and a test for JSON object text.
 */
package com.huawei.gameservice.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具类
 */
public class StringUtil {

    private static final String TAG = StringUtil.class.getSimpleName();

    /**
     * 字符串为null或去掉首尾空白后为空
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 按UTF-8做URL编码
     */
    public static String encode2utf8(String str) {
        try {
            // Form encoding, so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "encode2utf8 error", e);
            return str;
        }
    }

    /**
     * 是否为JSON对象字符串
     */
    public static boolean isJSONString(String str) {
        if (isNull(str)) {
            return false;
        }
        try {
            // Only object text passes: an array such as "[1,2]" makes the JSONObject constructor
            // throw, so it returns false; blank input is rejected before parsing.
            new JSONObject(str);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
