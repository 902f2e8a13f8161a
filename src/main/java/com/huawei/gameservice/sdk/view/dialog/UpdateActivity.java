/*
 * Shows a non-cancelable UpdateDialog whose content text and update type come from Intent extras.
 * The OK and cancel buttons are handled by UpdateOkListener and UpdateCancelListener, both bound
 * to this activity. The static okCallback and cancelCallback are shared across instances and set
 * together by setCallbacks. On a configuration change the dialog is rebuilt from the stored
 * fields, and on each pause all float windows are removed.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.huawei.gameservice.sdk.control.FloatWindowManager;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * 更新信息Activity
 */
public class UpdateActivity extends Activity {

    /**
     * 更新对话框的确认与取消回调
     */
    static UpdateCallback okCallback;
    static UpdateCallback cancelCallback;

    /**
     * Replaces both callbacks in one call under the class lock, so the pair is always set
     * together.
     */
    public static synchronized void setCallbacks(UpdateCallback update, UpdateCallback cancelUpdate) {
        UpdateActivity.okCallback = update;
        UpdateActivity.cancelCallback = cancelUpdate;
    }

    private static final String TAG = UpdateActivity.class.getSimpleName();

    private UpdateDialog updateDialog;

    /**
     * Holds the "content" extra; showUpdateDialog passes it to setContent, not to a title.
     */
    private String title;
    /**
     * Defaults to 0 when the intent has no "type" extra.
     */
    private int updateType;

    private void showUpdateDialog() {
        // Each build creates a new dialog with new listener instances, using the buoy_baseDialog
        // style looked up by name.
        updateDialog = new UpdateDialog(this, new UpdateOkListener(this), new UpdateCancelListener(this), ResourceUtil.getStyleId(this, "buoy_baseDialog"));
        updateDialog.setCancelable(false);
        updateDialog.setContent(title);
        updateDialog.setUpdateType(updateType);
        updateDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d(TAG, "UpdateActivity onConfigurationChanged:" + newConfig.orientation);
        // The old dialog is dismissed before a replacement is built with the same content and
        // type.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        showUpdateDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "UpdateActivity onCreate");
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        // With no intent, title stays null and updateType stays 0.
        if (intent != null) {
            title = intent.getStringExtra("content");
            updateType = intent.getIntExtra("type", 0);
        }
        showUpdateDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "UpdateActivity onPause, remove all float windows");
        // Float windows are cleared on every pause, whatever caused it.
        FloatWindowManager.getInstance().removeAllFloatWindows(this);
    }
}
