/*
 * Routes three app-market broadcasts to DummyActivity's static handlers by exact action string
 * (download status, download progress and install status), passing each the activity given at
 * construction.
 */
package com.huawei.gameservice.sdk.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收应用市场的下载、进度与安装广播
 */
public class DownloadStatusReceiver extends BroadcastReceiver {

    private final DummyActivity activity;

    public DownloadStatusReceiver(DummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each comparison calls equals on the constant, so a null or unknown action matches no
        // branch and the broadcast is dropped.
        String action = intent.getAction();
        if ("com.huawei.appmarket.service.downloadservice.Receiver".equals(action)) {
            DummyActivity.onDownloadStatus(activity, intent);
        } else if ("com.huawei.appmarket.service.downloadservice.progress.Receiver".equals(action)) {
            DummyActivity.onDownloadProgress(activity, intent);
        } else if ("com.huawei.appmarket.service.installerservice.Receiver".equals(action)) {
            DummyActivity.onInstallStatus(activity, intent);
        }
    }
}
