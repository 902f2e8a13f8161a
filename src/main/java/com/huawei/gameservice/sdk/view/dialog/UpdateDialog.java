/*
 * Builds the update AlertDialog with a localized title, confirm and cancel buttons, and message
 * text set through setContent.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * 更新对话框：更新内容，确认与取消按钮（强制更新时无取消）
 */
public class UpdateDialog extends AlertDialog {

    /** 强制更新 */
    private static final int TYPE_FORCED = 1;

    public UpdateDialog(Activity activity, UpdateOkListener okListener, UpdateCancelListener cancelListener, int theme) {
        super(activity, theme);
        setTitle(ResourceUtil.getString(activity, "buoy_update_title"));
        setButton(BUTTON_POSITIVE, ResourceUtil.getString(activity, "buoy_confirm"), okListener);
        setButton(BUTTON_NEGATIVE, ResourceUtil.getString(activity, "buoy_cancel"), cancelListener);
    }

    public void setContent(String content) {
        setMessage(content);
    }

    // call before show
    public void setUpdateType(int type) {
        if (type == TYPE_FORCED) {
            // Clearing the negative button's text and listener makes AlertDialog leave that button
            // out when it is built, so type 1 shows only confirm, while any other type keeps both
            // buttons.
            setButton(BUTTON_NEGATIVE, null, (DialogInterface.OnClickListener) null);
        }
    }
}
