package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * 下载进度对话框（水平进度条，最大值100）
 */
public class ProgressDialogHelper extends ProgressDialog {

    /** the last created dialog, the one of the running download */
    private static ProgressDialogHelper current;

    /** whether the user cancelled the dialog (cancel button or back key) */
    boolean cancelled = false;

    private ProgressDialogHelper(Context context) {
        super(context);
    }

    public static ProgressDialogHelper create(Activity activity) {
        final ProgressDialogHelper dialog = new ProgressDialogHelper(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setMessage(ResourceUtil.getFormattedString(activity, "buoy_download_notification_tips",
                ResourceUtil.getString(activity, "buoy_gamebox_appname")));
        // the cancel button is set up here and only shown or hidden later (callers change it after show)
        dialog.setButton(BUTTON_NEGATIVE, ResourceUtil.getString(activity, "buoy_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.cancel();
            }
        });
        current = dialog;
        return dialog;
    }

    /**
     * Dismisses the dialog of the running download (no-op when none).
     *
     * @return true when the user had cancelled it
     */
    public static boolean dismissCurrent() {
        ProgressDialogHelper dialog = current;
        current = null;
        if (dialog == null) {
            return false;
        }
        dialog.dismiss();
        return dialog.cancelled;
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    public void setCancelEnabled(boolean enabled) {
        Button button = getButton(BUTTON_NEGATIVE);
        if (button != null) {
            button.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackEnabled(boolean enabled) {
        setCancelable(enabled);
    }
}
