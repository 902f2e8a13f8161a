package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.gameservice.sdk.control.ota.callback.DownloadCallback;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;
import com.huawei.gameservice.sdk.net.task.GetGameBoxTask;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.MessageDialog;

public class DownloadProgressDialogActivity extends Activity
{

    static
    {
        DownloadProgressDialogActivity.class.getSimpleName();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        return false;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getWindow().requestFeature(1);
        getWindow().setFlags(1024, 1024);
        Intent intent = getIntent();
        if(intent == null || !"loading".equals(intent.getStringExtra("loading")))
        {
            ProgressDialogHelper progressdialoghelper = ProgressDialogHelper.create(this);
            ResourceUtil.getInstance().setProgressDialog(progressdialoghelper);
            progressdialoghelper.show();

            if(SdkSession.getInstance().getUpdateInfo() != null && SdkSession.getInstance().getUpdateInfo().getVersionCode() == 70203000L)
            {
                progressdialoghelper.setCancelEnabled(true);
                progressdialoghelper.setBackEnabled(true);
                SdkSession.getInstance().setPromptEnabled(false);
                progressdialoghelper.setOnDismissListener(new GameBoxInstallListener(this));
            } else
            {
                progressdialoghelper.setCancelEnabled(false);
                progressdialoghelper.setBackEnabled(false);
                progressdialoghelper.setOnDismissListener(new DownloadProgressListener(this));
            }
            progressdialoghelper.setProgress(ResourceUtil.getInstance().getProgress());
        } else
        {
            MessageDialog msgdialog = new MessageDialog(this);
            msgdialog.setMessage(getString(ResourceUtil.getStringId(this, "buoy_download_gamebox_tips")));
            msgdialog.show();
            msgdialog.setCanceledOnTouchOutside(false);
            msgdialog.setCancelable(false);
            SdkSession.getInstance().setLoadingDialog(msgdialog);
            msgdialog.setOnDismissListener(new ProgressDismissListener(this));
            GetGameBoxReq getgameboxreq = new GetGameBoxReq(SdkSession.getInstance().getUpdateInfo().getPackageName(), HmsStateManager.getInstance().getMinGameBoxVersion());
            DownloadCallback downloadcallback = new DownloadCallback(SdkSession.getInstance());
            (new GetGameBoxTask(getgameboxreq, downloadcallback, this)).execute(new GetGameBoxReq[] {
                getgameboxreq
            });
        }
    }

}
