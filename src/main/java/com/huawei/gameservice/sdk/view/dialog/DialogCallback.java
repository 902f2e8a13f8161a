/*
 * onConfirm follows the positive button; onCancel follows the negative button or a cancel.
 */
package com.huawei.gameservice.sdk.view.dialog;

/**
 * 对话框确认与取消回调
 */
public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
