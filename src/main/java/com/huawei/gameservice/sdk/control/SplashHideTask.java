/*
 * Finishes the given SplashImageActivity when run, so whoever schedules it decides when the splash
 * ends.
 */
package com.huawei.gameservice.sdk.control;

/**
 * 闪屏到时关闭
 */
public class SplashHideTask implements Runnable {

    private final SplashImageActivity activity;

    public SplashHideTask(SplashImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
