/*
 * An AlertDialog that remembers whether cancel() ran, including a back-key cancel; a plain
 * dismiss() leaves the flag false, and nothing resets the flag once it is set.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 提示信息对话框
 */
public class MessageDialog extends AlertDialog {

    /** whether the user cancelled the dialog */
    private boolean cancelled = false;

    public MessageDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
