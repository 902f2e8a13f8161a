/*
 * Wraps one AlertDialog with confirm and cancel buttons whose clicks report to the static
 * BaseDialogActivity.callback. create builds the dialog with localized button texts from
 * ResourceUtil, and the instance methods then adjust or show it. The button-level methods go
 * through AlertDialog.getButton, which only returns buttons once the dialog has been shown, so
 * they belong after show.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * 对话框控制：确认与取消按钮回调 BaseDialogActivity 的 callback
 */
public class DialogController {

    private final AlertDialog dialog;

    private DialogController(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static DialogController create(Activity activity, String title, CharSequence content) {
        // One listener serves both buttons. It reads callback at click time, so a callback set
        // after create still receives the click, and a null callback makes clicks no-ops apart
        // from the dialog's automatic dismiss.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (BaseDialogActivity.callback == null) {
                    return;
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    BaseDialogActivity.callback.onConfirm();
                } else {
                    BaseDialogActivity.callback.onCancel();
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(ResourceUtil.getString(activity, "buoy_confirm"), listener)
                .setNegativeButton(ResourceUtil.getString(activity, "buoy_cancel"), listener)
                .create();
        return new DialogController(dialog);
    }

    private Button getButton(DialogButton button) {
        return dialog.getButton(button == DialogButton.CONFIRM ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    // call before show
    public void hideContent() {
        dialog.setMessage(null);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    // only the given button stays shown (after show)
    public void showButton(DialogButton button) {
        for (DialogButton each : DialogButton.values()) {
            // Each of the two buttons is visited, so passing CANCEL hides CONFIRM with GONE, which
            // also frees its layout space.
            getButton(each).setVisibility(each == button ? View.VISIBLE : View.GONE);
        }
    }

    public void setButtonText(DialogButton button, String text) {
        getButton(button).setText(text);
    }

    public void setButtonTextColor(DialogButton button, int color) {
        getButton(button).setTextColor(color);
    }

    public void setButtonBackground(DialogButton button, int drawableId) {
        getButton(button).setBackgroundResource(drawableId);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }
}
