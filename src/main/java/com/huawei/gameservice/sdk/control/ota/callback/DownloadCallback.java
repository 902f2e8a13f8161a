/*
 * Runs the SDK's own game box download once the info request returns. A good response starts the
 * progress dialog activity and a background download into the files directory, and progress is
 * posted to the main thread. A finished file is checked with SHA-256 and handed to DummyActivity
 * for install. Every failure becomes an ErrorMsg code, and the last request, response and context
 * are kept so a retry can repeat the failed step.
 */
package com.huawei.gameservice.sdk.control.ota.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.gameservice.sdk.control.DownloadProgressDialogActivity;
import com.huawei.gameservice.sdk.control.DummyActivity;
import com.huawei.gameservice.sdk.control.HmsStateManager;
import com.huawei.gameservice.sdk.control.ProgressDialogHelper;
import com.huawei.gameservice.sdk.control.SdkSession;
import com.huawei.gameservice.sdk.control.exception.ErrorMsg;
import com.huawei.gameservice.sdk.control.ota.service.DownloadHttpAgent;
import com.huawei.gameservice.sdk.control.ota.service.DownloadListener;
import com.huawei.gameservice.sdk.core.SdkManager;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxResp;
import com.huawei.gameservice.sdk.net.listener.IGetGameBoxCallBack;
import com.huawei.gameservice.sdk.net.task.GetGameBoxTask;
import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.DialogCallback;

/**
 * 游戏中心下载流程：查询结果 -> 下载到files目录 -> 校验hash -> 安装；失败时按错误码提示（重试重新执行失败的步骤）
 */
public class DownloadCallback implements IGetGameBoxCallBack, DownloadListener {

    private static final String TAG = DownloadCallback.class.getSimpleName();

    private static final String FILE_NAME = "gamebox.apk";

    private final SdkSession session;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * request, response and context are replaced on every notifyResult, and the download step and
     * retries read them.
     */
    private GetGameBoxReq request;

    private GetGameBoxResp response;

    private Context context;

    public DownloadCallback(SdkSession session) {
        this.session = session;
    }

    @Override
    public void notifyResult(GetGameBoxReq request, GetGameBoxResp response, Context context) {
        LogUtil.i(TAG, "get game box result:" + response.getResponseCode() + ", " + response);
        session.dismissLoadingDialog();
        this.request = request;
        this.response = response;
        this.context = context;
        // Success needs both a response code of OK and rtnCode_ 0; OK with a nonzero rtnCode_
        // falls through to ERR_RESPONSE_GET_GAME_CENTER_URL.
        if (response.getResponseCode() == GetGameBoxResp.OK && response.getRtnCode_() == 0) {
            download();
        } else if (response.getResponseCode() == GetGameBoxResp.TIMEOUT) {
            showError(ErrorMsg.ERR_TIMEOUT_GET_GAME_CENTER_URL);
        } else if (response.getResponseCode() == GetGameBoxResp.NETWORK_ERROR) {
            showError(ErrorMsg.ERR_NO_NETWORK_GET_GAME_CENTER_URL);
        } else if (response.getResponseCode() == GetGameBoxResp.OK) {
            showError(ErrorMsg.ERR_RESPONSE_GET_GAME_CENTER_URL);
        } else {
            showError(ErrorMsg.ERR_FAIL_GET_GAME_CENTER_URL);
        }
    }

    // shows the progress dialog activity and downloads on a background thread
    private void download() {
        // Progress is reset to 0 before the dialog activity starts, so a retry does not begin at
        // the previous run's value.
        ResourceUtil.getInstance().setProgress(0);
        startActivity(new Intent(context, DownloadProgressDialogActivity.class));
        new Thread(new Runnable() {
            @Override
            public void run() {
                new DownloadHttpAgent(context).downloadFile(response.getDownurl_(), context.getFilesDir().getPath(), FILE_NAME, DownloadCallback.this);
            }
        }).start();
    }

    @Override
    public void onProgress(int current, int total) {
        // Totals of zero or less post nothing, which also avoids dividing by zero.
        if (total <= 0) {
            return;
        }
        // The multiplication is done in long before dividing so large byte counts do not overflow
        // int; for example, 52428800 of 104857600 is 5242880000 / 104857600 = 50.
        final int progress = (int) (current * 100L / total);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ResourceUtil.getInstance().setProgress(progress);
            }
        });
    }

    @Override
    public void onDownloadFinish(final String path) {
        // The hash is computed on the calling thread before posting, which keeps file reads off
        // the main thread; the expected value comes from the response.
        final boolean hashOk = FileUtil.checkHash(path, response.getHash_(), FileUtil.HASH_SHA256);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // dismissCurrent closes the progress dialog and reports whether the user had
                // cancelled it. A cancelled download's file is ignored and no error is shown.
                if (ProgressDialogHelper.dismissCurrent()) {
                    LogUtil.i(TAG, "download cancelled by the user, ignore the file");
                    return;
                }
                if (!hashOk) {
                    showError(ErrorMsg.ERR_HASH_DOWNLOAD_GAME_CENTER);
                    return;
                }
                Intent intent = new Intent(context, DummyActivity.class);
                intent.setAction("com.huawei.gamebox.INSTALL_PACKAGE");
                intent.putExtra("filePath", path);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDownloadFailed(int code) {
        LogUtil.e(TAG, "download game box failed:" + code);
        final int errorCode;
        // Every code other than network and storage errors is reported as a download timeout.
        if (code == DownloadHttpAgent.NETWORK_ERROR) {
            errorCode = ErrorMsg.ERR_NO_NETWORK_DOWNLOAD_GAME_CENTER;
        } else if (code == DownloadHttpAgent.STORAGE_NOT_ENOUGH_ERROR) {
            errorCode = ErrorMsg.ERR_STORAGE_NOT_ENOUGH_DOWNLOAD_GAME_CENTER;
        } else {
            errorCode = ErrorMsg.ERR_TIMEOUT_DOWNLOAD_GAME_CENTER;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // After a user cancel the failure stays silent; otherwise, including when no
                // dialog is current, the mapped error is shown.
                if (!ProgressDialogHelper.dismissCurrent()) {
                    showError(errorCode);
                }
            }
        });
    }

    // prompts the error while prompting is on (retry re-runs the failed step), else ends init with the code
    private void showError(final int code) {
        if (!session.isPromptEnabled()) {
            HmsStateManager.getInstance().onInstallResult(code);
            return;
        }
        ErrorMsg.show(getActivity(), code, new DialogCallback() {
            @Override
            public void onConfirm() {
                // This range test assumes the get-info codes lie between these two constants; they
                // redo the info request with the saved request. Download timeouts and network
                // errors restart the download, and any other code ends the flow as the install
                // result.
                if (code >= ErrorMsg.ERR_TIMEOUT_GET_GAME_CENTER_URL && code <= ErrorMsg.ERR_FAIL_GET_GAME_CENTER_URL) {
                    new GetGameBoxTask(request, DownloadCallback.this, context).execute(request);
                } else if (code == ErrorMsg.ERR_TIMEOUT_DOWNLOAD_GAME_CENTER || code == ErrorMsg.ERR_NO_NETWORK_DOWNLOAD_GAME_CENTER) {
                    download();
                } else {
                    HmsStateManager.getInstance().onInstallResult(code);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the error dialog ends the flow with the code, even when the code
                // could have been retried.
                HmsStateManager.getInstance().onInstallResult(code);
            }
        });
    }

    // the shown activity, else the context given with the result when it is an activity
    private Activity getActivity() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        return activity;
    }

    private void startActivity(Intent intent) {
        Context starter = getActivity();
        // With no activity to start from, the stored context is used and FLAG_ACTIVITY_NEW_TASK is
        // added, which Android requires when starting an activity from a non-activity context.
        if (starter == null) {
            starter = context;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }
}
