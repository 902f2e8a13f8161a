/*
 * A full-screen, title-less activity that hosts one of two dialogs, chosen by its "loading" extra.
 * Without that extra it shows a download progress dialog, registers it with ResourceUtil and seeds
 * it with the progress ResourceUtil already holds. With the extra it shows a blocking message
 * dialog, stores it in SdkSession, and starts a GetGameBoxTask whose DownloadCallback is bound to
 * the session.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.gameservice.sdk.control.ota.callback.DownloadCallback;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;
import com.huawei.gameservice.sdk.net.task.GetGameBoxTask;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.MessageDialog;

public class DownloadProgressDialogActivity extends Activity
{

    /**
     * Returns false without calling super, so Activity's default key handling, including its Back
     * handling, is skipped while a dialog is up.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        if(intent == null || !"loading".equals(intent.getStringExtra("loading")))
        {
            ProgressDialogHelper progressDialog = ProgressDialogHelper.create(this);
            ResourceUtil.getInstance().setProgressDialog(progressDialog);
            progressDialog.show();

            // Only update info with exactly version code 70203000 makes the dialog cancellable,
            // turns session prompts off and routes dismissal to GameBoxInstallListener. Every
            // other case, including missing update info, gets a non-cancellable dialog and
            // DownloadProgressListener.
            if(SdkSession.getInstance().getUpdateInfo() != null && SdkSession.getInstance().getUpdateInfo().getVersionCode() == 70203000L)
            {
                progressDialog.setCancelEnabled(true);
                progressDialog.setBackEnabled(true);
                SdkSession.getInstance().setPromptEnabled(false);
                progressDialog.setOnDismissListener(new GameBoxInstallListener(this));
            } else
            {
                progressDialog.setCancelEnabled(false);
                progressDialog.setBackEnabled(false);
                progressDialog.setOnDismissListener(new DownloadProgressListener(this));
            }
            progressDialog.setProgress(ResourceUtil.getInstance().getProgress());
        } else
        {
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.setMessage(getString(ResourceUtil.getStringId(this, "buoy_download_gamebox_tips")));
            messageDialog.show();
            messageDialog.setCanceledOnTouchOutside(false);
            // The message dialog cannot be dismissed by touch or Back; only
            // ProgressDismissListener reacts when something else closes it.
            messageDialog.setCancelable(false);
            SdkSession.getInstance().setLoadingDialog(messageDialog);
            messageDialog.setOnDismissListener(new ProgressDismissListener(this));
            // The request carries the package name from the session's update info and the minimum
            // version held by HmsStateManager.
            GetGameBoxReq request = new GetGameBoxReq(SdkSession.getInstance().getUpdateInfo().getPackageName(), HmsStateManager.getInstance().getMinGameBoxVersion());
            DownloadCallback callback = new DownloadCallback(SdkSession.getInstance());
            new GetGameBoxTask(request, callback, this).execute(request);
        }
    }

}
