/*
 * NoticeDialogListener calls onClosed after finishing NoticeActivity.
 */
package com.huawei.gameservice.sdk.view.dialog;

/**
 * 公告关闭回调
 */
public interface NoticeCallback {

    void onClosed();
}
