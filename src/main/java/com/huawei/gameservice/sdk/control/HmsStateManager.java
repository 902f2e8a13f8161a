/*
 * Checks that the game box and the account package both pass their minimum version codes, and if
 * they do it hands off to the user agreement check. Otherwise it starts a download, through the
 * app market when that is installed or through the SDK's own download dialog. Download and install
 * results return through onDownloadResult and onInstallResult; code 0 resumes the agreement check
 * and any other code ends initialization.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Intent;

import com.huawei.gameservice.sdk.core.SdkManager;
import com.huawei.gameservice.sdk.manager.SdkStateManager;
import com.huawei.gameservice.sdk.model.UpdateInfo;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * 检查游戏中心与帐号应用是否已安装，缺少时走下载安装流程
 */
public class HmsStateManager {

    private static final String TAG = HmsStateManager.class.getSimpleName();

    private static final String GAMEBOX_PACKAGE = "com.huawei.gamebox";
    private static final String HMS_PACKAGE = "com.huawei.hwid";
    private static final String MARKET_PACKAGE = "com.huawei.appmarket";
    /**
     * getMinGameBoxVersion returns this value, and it is sent with both download routes as well as
     * used in the install check.
     */
    static final long MIN_GAMEBOX_VERSION = 70101200L;
    static final long MIN_HMS_VERSION = 20302000L;

    private static HmsStateManager instance;

    public static synchronized HmsStateManager getInstance() {
        if (instance == null) {
            instance = new HmsStateManager();
        }
        return instance;
    }

    public long getMinGameBoxVersion() {
        return MIN_GAMEBOX_VERSION;
    }

    private boolean appsInstalled(Activity activity) {
        return ResourceUtil.isPackageInstalled(activity, GAMEBOX_PACKAGE, getMinGameBoxVersion())
                && ResourceUtil.isPackageInstalled(activity, HMS_PACKAGE, MIN_HMS_VERSION);
    }

    /**
     * The agreement check runs only once both apps pass. The market route is preferred, and the
     * SDK's own download covers only the game box package.
     */
    public void check(Activity activity) {
        if (appsInstalled(activity)) {
            UserAgreementManager.getInstance().check(activity);
        } else if (ResourceUtil.isPackageInstalled(activity, MARKET_PACKAGE, 0L)) {
            // 通过应用市场静默下载
            LogUtil.i(TAG, "silent download through the app market");
            Intent intent = new Intent(activity, DummyActivity.class);
            intent.setAction("com.huawei.gamebox.ACTION_SILENT_DOWNLOAD");
            intent.putExtra("minHiGameVersionCode", getMinGameBoxVersion());
            activity.startActivity(intent);
        } else {
            // 自行下载游戏中心
            LogUtil.i(TAG, "download the game box");
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.setPackageName(GAMEBOX_PACKAGE);
            updateInfo.setVersionCode(getMinGameBoxVersion());
            // The target is stored in the shared SdkSession, not in the intent; the intent carries
            // only the loading extra.
            SdkSession.getInstance().setUpdateInfo(updateInfo);
            Intent intent = new Intent(activity, DownloadProgressDialogActivity.class);
            intent.putExtra("loading", "loading");
            activity.startActivity(intent);
        }
    }

    public void onDownloadResult(int code) {
        LogUtil.i(TAG, "download result:" + code);
        // A market result of 0 is trusted only if both apps now pass the version check; otherwise
        // it becomes code 3 and initialization ends with that code.
        if (code == 0 && !appsInstalled(SdkManager.getInstance().getCurrentActivity())) {
            // 应用市场已结束，但游戏中心或帐号仍未安装
            code = 3;
        }
        onResult(code);
    }

    public void onInstallResult(int code) {
        LogUtil.i(TAG, "install result:" + code);
        onResult(code);
    }

    private void onResult(int code) {
        if (code == 0) {
            UserAgreementManager.getInstance().check(SdkManager.getInstance().getCurrentActivity());
        } else {
            SdkStateManager.getInstance().onInitResult(code);
        }
    }
}
