/*
 * Shows msg as a long toast against the given activity when run, so the toast can be handed to the
 * UI thread as a Runnable.
 */
package com.huawei.gameservice.sdk.control.exception;

import android.app.Activity;
import android.widget.Toast;

/**
 * 在UI线程弹出错误提示文本
 */
public class ToastRunnable implements Runnable {

    private final Activity activity;
    private final String msg;

    public ToastRunnable(Activity activity, String msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
