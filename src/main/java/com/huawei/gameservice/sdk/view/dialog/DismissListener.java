/*
 * Finishes the owning BaseDialogActivity when its dialog closes, but only if autoFinish is true
 * and keepOpen is false; both flags are read at dismiss time.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.content.DialogInterface;

/**
 * 对话框关闭时按需结束 BaseDialogActivity
 */
public class DismissListener implements DialogInterface.OnDismissListener {

    private final BaseDialogActivity activity;

    public DismissListener(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.autoFinish && !activity.keepOpen) {
            activity.finish();
        }
    }
}
