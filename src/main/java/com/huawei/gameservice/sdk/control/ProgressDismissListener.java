/*
 * Dismiss listener for the SDK's loading MessageDialog. A user cancel is logged and reported to
 * EventReporter as a pipe-separated record of the report prefix, type 1, the game box package and
 * ERR_INSTALL_HIGAME_CANCEL. The activity is finished whether or not the dialog was cancelled.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.gameservice.sdk.control.exception.ErrorMsg;
import com.huawei.gameservice.sdk.support.EventReporter;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.MessageDialog;

/**
 * 加载对话框关闭时结束Activity，用户取消时上报
 */
public class ProgressDismissListener implements DialogInterface.OnDismissListener {

    private static final String TAG = ProgressDismissListener.class.getSimpleName();

    private final Activity activity;

    public ProgressDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast means this listener may only be set on a MessageDialog.
        if (((MessageDialog) dialog).isCancelled()) {
            LogUtil.i(TAG, "the user cancelled the loading");
            EventReporter.getInstance().report(activity, "15140302", "01",
                    ResourceUtil.getReportPrefix(activity) + "|1|com.huawei.gamebox|" + ErrorMsg.ERR_INSTALL_HIGAME_CANCEL);
        }
        activity.finish();
    }
}
