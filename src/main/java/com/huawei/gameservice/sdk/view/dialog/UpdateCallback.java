/*
 * Receives the UpdateActivity whose dialog button was pressed, before that activity is finished.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;

/**
 * 更新对话框回调
 */
public interface UpdateCallback {

    void onResult(Activity activity);
}
