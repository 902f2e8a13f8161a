/*
 * Finishes the activity given at construction whenever the download progress dialog is dismissed,
 * whether the dismissal comes from cancel, the back key or code.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 下载进度对话框关闭时结束Activity
 */
public class DownloadProgressListener implements DialogInterface.OnDismissListener {

    private final Activity activity;

    public DownloadProgressListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
