/*
 * Closes the notice by finishing NoticeActivity first and then calling the static
 * NoticeActivity.callback, if set, so the callback runs after finish() was requested.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.content.DialogInterface;

/**
 * 关闭公告：结束 NoticeActivity 并通知公告回调
 */
public class NoticeDialogListener implements DialogInterface.OnClickListener {

    private final NoticeActivity activity;

    public NoticeDialogListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        if (NoticeActivity.callback != null) {
            NoticeActivity.callback.onClosed();
        }
    }
}
