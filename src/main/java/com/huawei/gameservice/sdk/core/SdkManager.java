/*
 * Lazily created process-wide holder for the Activity the SDK is working with. The prepare methods
 * of the login, pay, init and update managers overwrite it, so the most recent caller's Activity
 * wins.
 */
package com.huawei.gameservice.sdk.core;

import android.app.Activity;

/**
 * 保存SDK当前使用的游戏Activity
 */
public class SdkManager {

    private static SdkManager instance;

    private Activity currentActivity;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }
}
