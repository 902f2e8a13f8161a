/*
 * Maps error codes 110000 to 110005 inclusive to string resource names made of buoy_error_ plus
 * the code, for example 110002 to buoy_error_110002.
 */
package com.huawei.gameservice.sdk.control.exception;

import java.util.HashMap;

/**
 * 重试弹框的错误码与提示字符串名称对应表
 */
public class DialogRetryMsgTable extends HashMap<Integer, String> {

    public DialogRetryMsgTable() {
        for (int code = 110000; code <= 110005; code++) {
            put(code, "buoy_error_" + code);
        }
    }
}
