/*
 * Process-wide state for the game box download and install flow: the target package and version,
 * whether failures are shown to the user, and the waiting dialog shown while game box info is
 * fetched. It also holds a static reporter for failed results.
 */
package com.huawei.gameservice.sdk.control;

import android.content.Context;

import com.huawei.gameservice.sdk.model.UpdateInfo;
import com.huawei.gameservice.sdk.support.EventReporter;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.MessageDialog;

/**
 * 游戏中心下载安装过程的会话信息
 */
public class SdkSession {

    private static final String TAG = SdkSession.class.getSimpleName();

    private static SdkSession instance;

    /** 需要安装或更新的应用（包名与版本号） */
    private UpdateInfo updateInfo;

    /** 失败时是否提示 ErrorMsg */
    private boolean promptEnabled = true;

    /** 获取游戏中心信息时的等待框 */
    private MessageDialog loadingDialog;

    public static synchronized SdkSession getInstance() {
        if (instance == null) {
            instance = new SdkSession();
        }
        return instance;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public boolean isPromptEnabled() {
        return promptEnabled;
    }

    public void setPromptEnabled(boolean promptEnabled) {
        this.promptEnabled = promptEnabled;
    }

    /**
     * Replaces any earlier reference without dismissing that dialog.
     */
    public void setLoadingDialog(MessageDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /** 游戏中心信息返回后关闭等待框 */
    public void dismissLoadingDialog() {
        // Clearing the field makes a second call do nothing, so every result path can call this
        // without tracking whether another already did.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 上报下载结果：prefix|type|packages|result。结果 0 由调用方自己上报，这里只报失败与取消。
     */
    public static void reportDownloadResult(Context context, int result, int type, String packages) {
        // For example, result 5, type 1 and packages p give prefix|1|p|5, while result 0 sends
        // nothing.
        if (result != 0) {
            EventReporter.getInstance().report(context, "15140301", "01",
                    ResourceUtil.getReportPrefix(context) + "|" + type + "|" + packages + "|" + result);
        }
    }
}
