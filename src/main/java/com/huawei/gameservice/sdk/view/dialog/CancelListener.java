/*
 * Forwards a dialog cancel to the shared static BaseDialogActivity.callback and does nothing when
 * no callback is set; the callback is read at cancel time, not at construction.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.content.DialogInterface;

/**
 * 返回键取消对话框时回调 onCancel
 */
public class CancelListener implements DialogInterface.OnCancelListener {

    public CancelListener(BaseDialogActivity activity) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (BaseDialogActivity.callback != null) {
            BaseDialogActivity.callback.onCancel();
        }
    }
}
