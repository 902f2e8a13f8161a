/*
 * Shows a non-cancelable dialog, built by DialogController, inside a full-screen activity with no
 * title bar. The dialog is set up from the launching Intent's extras. onCreate copies the extras
 * into fields, builds the dialog through showDialog and registers a local broadcast receiver for
 * the start-finish action; onDestroy unregisters that receiver. A configuration change throws the
 * current dialog away and rebuilds it from the same fields. Dismiss and cancel events go to
 * DismissListener and CancelListener, and both are given this activity. The static callback field
 * is shared by all instances.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * 带返回值的提示Activity
 */
public class BaseDialogActivity extends Activity {

    /**
     * 包含返回值的对话框回调
     */
    static DialogCallback callback;
    /**
     * Replaces the single static callback. A later call overwrites the value stored by an earlier
     * one, whichever activity instance is showing.
     */
    public static void setCallback(DialogCallback callback) {
        BaseDialogActivity.callback = callback;
    }

    private String title;
    private CharSequence content;
    private String okText;
    private String cancelText;
    /**
     * When showCancel or showOk is true, showDialog calls showButton for that button and ignores
     * the matching custom text.
     */
    private boolean showCancel = false;
    private boolean showOk = false;
    /** 是否自动关闭 */
    boolean autoFinish = true;
    boolean keepOpen = false;
    /** ok 按钮颜色设置*/
    private boolean blueConfirm = false;
    /**
     * Bound to this activity so a local start-finish broadcast can reach it. It is registered once
     * in onCreate and removed in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new StartFinishReceiver(this);
    private DialogController dialog = null;

    /**
     * Builds a new dialog from the current fields and stores it in dialog, overwriting any earlier
     * reference. A caller that already has a dialog showing dismisses it first, as
     * onConfigurationChanged does.
     */
    private void showDialog() {
        dialog = DialogController.create(BaseDialogActivity.this, title, content);
        // TextUtils.isEmpty is also true for null, so a missing content extra hides the body area
        // too.
        if (TextUtils.isEmpty(content)) {
            dialog.hideContent();
        }
        dialog.show();
        dialog.setCancelable(false);

        // The show flag wins: with showCancel set, cancelText is never applied. Otherwise the text
        // is set only when StringUtil.isNull rejects it as empty.
        if (showCancel) {
            dialog.showButton(DialogButton.CANCEL);
        } else {
            // 默认
            if (!StringUtil.isNull(cancelText)) {
                dialog.setButtonText(DialogButton.CANCEL, cancelText);
            }
        }

        if (showOk) {
            dialog.showButton(DialogButton.CONFIRM);
        } else {
            // 默认
            if (!StringUtil.isNull(okText)) {
                dialog.setButtonText(DialogButton.CONFIRM, okText);
                // Takes effect only when showOk is false and okText is present. The color and
                // drawable are looked up by name in this package's resources.
                if (blueConfirm) {
                    dialog.setButtonTextColor(DialogButton.CONFIRM, getResources().getColor(getResources().getIdentifier("buoy_white", "color", getPackageName())));
                    dialog.setButtonBackground(DialogButton.CONFIRM, ResourceUtil.getDrawableId(this, "buoy_update_all_button"));
                }
            }
        }

        // Dismiss and cancel listeners are attached last, after the dialog is already showing.
        dialog.setOnDismissListener(new DismissListener(BaseDialogActivity.this));
        dialog.setOnCancelListener(new CancelListener(BaseDialogActivity.this));
    }

    /**
     * 屏幕旋转时会调用，重新创建对话框
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialog != null) {
            // The dismiss listener is cleared first, so closing the old dialog here does not reach
            // DismissListener.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
        showDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before any content is added, so this happens before
        // showDialog.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();

        // With no intent, the fields keep their defaults: autoFinish is true, every other flag is
        // false and all texts are null.
        if (null != intent) {
            title = intent.getStringExtra("title");
            content = intent.getCharSequenceExtra("content");
            okText = intent.getStringExtra("ok");
            cancelText = intent.getStringExtra("cancel");
            showCancel = intent.getBooleanExtra("showCancel", false);
            showOk = intent.getBooleanExtra("showOK", false);
            autoFinish = intent.getBooleanExtra("autoFinish", true);
            blueConfirm = intent.getBooleanExtra("blueConfirm", false);
        }
        showDialog();
        IntentFilter filter = new IntentFilter();
        // Only this action is accepted; matching broadcasts are handled by StartFinishReceiver.
        filter.addAction("com.huawei.gamebox.startfinish");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
    }
}
