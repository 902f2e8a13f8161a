/*
 * Handles the update dialog's confirm button: it calls the static UpdateActivity.okCallback with
 * the activity, if set, then finishes the activity whether or not a callback ran.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.content.DialogInterface;

/**
 * 更新对话框确认：回调后结束 UpdateActivity
 */
public class UpdateOkListener implements DialogInterface.OnClickListener {

    private final UpdateActivity activity;

    public UpdateOkListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (UpdateActivity.okCallback != null) {
            UpdateActivity.okCallback.onResult(activity);
        }
        activity.finish();
    }
}
