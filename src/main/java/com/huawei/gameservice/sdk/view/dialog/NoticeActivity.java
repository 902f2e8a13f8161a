/*
 * Hosts a non-cancelable NoticeDialog built from a title and a notice file path that arrive as
 * Intent extras. onCreate stores both values and shows the dialog. A configuration change
 * dismisses the dialog and rebuilds it from the stored values. Dialog events go to a
 * NoticeDialogListener bound to this activity, and each pause clears every float window through
 * FloatWindowManager.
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
 * 公告Activity
 */
public class NoticeActivity extends Activity {

    /**
     * 公告对话框回调
     */
    static NoticeCallback callback;

    /**
     * Synchronized on the class. It sets the one callback shared by all instances.
     */
    public static synchronized void setCallback(NoticeCallback noticeCallback) {
        callback = noticeCallback;
    }

    private static final String TAG = NoticeActivity.class.getSimpleName();

    private NoticeDialog noticeDialog;

    private String title;
    private String filePath;

    /**
     * 显示公告信息
     *
     * @param title 标题
     * @param filePath 公告文件路径
     */
    private void showNoticeDialog(String title, String filePath) {

        // The dialog style is resolved by name as buoy_baseDialog. Each call creates a fresh
        // dialog and replaces the stored reference.
        noticeDialog = new NoticeDialog(this, new NoticeDialogListener(this), ResourceUtil.getStyleId(this, "buoy_baseDialog"), title, filePath);

        // 设置不可取消
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d(TAG, "NoticeActivity onConfigurationChanged:" + newConfig.orientation);
        // The old dialog is closed before a new one is built from the same title and path, so only
        // one dialog is showing after rotation.
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
        showNoticeDialog(title, filePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        // Missing extras leave title or filePath null, and the null is passed on to NoticeDialog
        // unchanged.
        title = intent.getStringExtra("notice_title");
        filePath = intent.getStringExtra("notice_file_path");
        showNoticeDialog(title, filePath);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "NoticeActivity onPause, remove all float windows");
        // Runs on every pause, including one where the activity is only partly covered.
        FloatWindowManager.getInstance().removeAllFloatWindows(this);
    }
}
