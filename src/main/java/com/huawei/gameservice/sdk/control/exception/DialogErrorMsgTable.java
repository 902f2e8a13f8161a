/*
 * Maps error codes 110006 to 110008 inclusive to string resource names made of buoy_error_ plus
 * the code, for example 110007 to buoy_error_110007.
 */
package com.huawei.gameservice.sdk.control.exception;

import java.util.HashMap;

/**
 * 错误弹框的错误码与提示字符串名称对应表
 */
public class DialogErrorMsgTable extends HashMap<Integer, String> {

    public DialogErrorMsgTable() {
        for (int code = 110006; code <= 110008; code++) {
            put(code, "buoy_error_" + code);
        }
    }
}
