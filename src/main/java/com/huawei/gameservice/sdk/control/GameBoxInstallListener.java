/*
 * Dismiss listener for the cancellable game box update dialog. When the user cancelled the
 * ProgressDialogHelper, it shows ERR_INSTALL_HIGAME_CANCEL_UPDATE and reports that code to
 * HmsStateManager as the install result; the activity is finished either way.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.gameservice.sdk.control.exception.ErrorMsg;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * 可取消的游戏中心更新下载对话框关闭监听
 */
public class GameBoxInstallListener implements DialogInterface.OnDismissListener {

    private static final String TAG = GameBoxInstallListener.class.getSimpleName();

    private final Activity activity;

    public GameBoxInstallListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast requires this listener to be attached only to a ProgressDialogHelper.
        if (((ProgressDialogHelper) dialog).cancelled) {
            LogUtil.i(TAG, "the user cancelled the game box update");
            ErrorMsg.show(activity, ErrorMsg.ERR_INSTALL_HIGAME_CANCEL_UPDATE);
            HmsStateManager.getInstance().onInstallResult(ErrorMsg.ERR_INSTALL_HIGAME_CANCEL_UPDATE);
        }
        activity.finish();
    }
}
