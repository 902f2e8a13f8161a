/*
 * Maps error codes 110009 to 110011 inclusive to string resource names made of buoy_error_ plus
 * the code, for example 110010 to buoy_error_110010.
 */
package com.huawei.gameservice.sdk.control.exception;

import java.util.HashMap;

/**
 * 提示文本的错误码与提示字符串名称对应表
 */
public class ToastMsgTable extends HashMap<Integer, String> {

    public ToastMsgTable() {
        for (int code = 110009; code <= 110011; code++) {
            put(code, "buoy_error_" + code);
        }
    }
}
