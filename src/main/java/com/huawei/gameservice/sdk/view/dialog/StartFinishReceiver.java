/*
 * Finishes its BaseDialogActivity on every broadcast delivered to it without looking at the
 * intent; which broadcasts arrive depends on where the receiver is registered.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 com.huawei.gamebox.startfinish 本地广播时结束 BaseDialogActivity
 */
public class StartFinishReceiver extends BroadcastReceiver {

    private final BaseDialogActivity activity;

    public StartFinishReceiver(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
