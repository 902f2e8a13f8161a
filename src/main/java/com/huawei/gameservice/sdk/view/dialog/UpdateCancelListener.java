/*
 * Handles the update dialog's cancel button: it calls the static UpdateActivity.cancelCallback
 * with the activity, if one is set, and only then finishes the activity, so the callback still
 * sees it unfinished.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.content.DialogInterface;

/**
 * 更新对话框取消：回调后结束 UpdateActivity
 */
public class UpdateCancelListener implements DialogInterface.OnClickListener {

    private final UpdateActivity activity;

    public UpdateCancelListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (UpdateActivity.cancelCallback != null) {
            UpdateActivity.cancelCallback.onResult(activity);
        }
        activity.finish();
    }
}
