/*
 * Ends the given DummyActivity's download with code 3 when run. HmsStateManager substitutes the
 * same code when a market download left the apps missing.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * 应用市场无响应超时：下载失败并结束
 */
public class TimeoutRunnable implements Runnable {

    private static final String TAG = TimeoutRunnable.class.getSimpleName();

    private final DummyActivity activity;

    public TimeoutRunnable(DummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtil.e(TAG, "no answer from the app market, timeout");
        activity.endDownload(3);
    }
}
