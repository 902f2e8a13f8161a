/*
 * Dismiss listener for the silent download dialog. When the user cancelled it,
 * ERR_INSTALL_HIGAME_CANCEL is shown and passed to HmsStateManager.onDownloadResult; the
 * DummyActivity is finished either way.
 */
package com.huawei.gameservice.sdk.control;

import android.content.DialogInterface;

import com.huawei.gameservice.sdk.control.exception.ErrorMsg;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * 静默下载对话框关闭监听：用户取消时结束下载流程
 */
public class SilentDownloadDismissListener implements DialogInterface.OnDismissListener {

    private static final String TAG = SilentDownloadDismissListener.class.getSimpleName();

    private final DummyActivity activity;

    public SilentDownloadDismissListener(DummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast requires a ProgressDialogHelper, whose cancelled flag is set only by its own
        // cancel.
        if (((ProgressDialogHelper) dialog).cancelled) {
            LogUtil.i(TAG, "the user cancelled the silent download");
            ErrorMsg.show(activity, ErrorMsg.ERR_INSTALL_HIGAME_CANCEL);
            HmsStateManager.getInstance().onDownloadResult(ErrorMsg.ERR_INSTALL_HIGAME_CANCEL);
        }
        activity.finish();
    }
}
