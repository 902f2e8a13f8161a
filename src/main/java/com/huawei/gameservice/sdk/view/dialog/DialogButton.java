/*
 * DialogController maps CONFIRM to the positive and CANCEL to the negative AlertDialog button.
 */
package com.huawei.gameservice.sdk.view.dialog;

/**
 * 对话框按钮
 */
public enum DialogButton {
    CONFIRM,
    CANCEL
}
