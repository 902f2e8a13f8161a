/*
 * Checks the service for a newer build of this package and version code. A null answer means no
 * update and reports 0; JSON that fails to parse reports -1. Otherwise it registers two callbacks
 * on UpdateActivity and launches it with a summary of the new version and the force-update flag.
 * Either callback reports 0; the first also opens the store details page for the new package.
 * prepare must run first to set the Activity used for launching.
 */
package com.huawei.gameservice.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.ServiceManager;
import com.huawei.gameservice.sdk.core.SdkManager;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UpdateInfo;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.view.dialog.UpdateActivity;
import com.huawei.gameservice.sdk.view.dialog.UpdateCallback;

import org.json.JSONObject;

/**
 * 检查游戏更新，有新版本时提示并跳转应用市场
 */
public class UpdateManager {

    private static final String TAG = UpdateManager.class.getSimpleName();

    private static UpdateManager instance;

    private Activity activity;
    private GameEventHandler handler;
    private UpdateInfo updateInfo;

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void prepare(Activity activity, GameEventHandler handler) {
        this.activity = activity;
        this.handler = handler;
        SdkManager.getInstance().setCurrentActivity(activity);
    }

    public void execute() {
        String json = ServiceManager.getInstance().getService().getUpdateInfo(DeviceUtil.getPackageName(), DeviceUtil.getVersionCode());
        if (json == null) {
            LogUtil.i(TAG, "no update");
            handler.onResult(new Result(0));
            return;
        }
        final UpdateInfo info = new UpdateInfo();
        try {
            info.fromJson(new JSONObject(json));
        } catch (Exception e) {
            LogUtil.e(TAG, "parse the update info exception", e);
            handler.onResult(new Result(-1));
            return;
        }
        updateInfo = info;
        LogUtil.i(TAG, "new version:" + info);

        // Captured in a final local so the callbacks report to this handler even if a later
        // prepare replaces the field.
        final GameEventHandler resultHandler = handler;
        // Registered statically before the launch below, so both callbacks are in place by the
        // time UpdateActivity starts.
        UpdateActivity.setCallbacks(new UpdateCallback() {
            @Override
            public void onResult(Activity activity) {
                // 打开应用市场的详情页
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.getPackageName())));
                resultHandler.onResult(new Result(0));
            }
        }, new UpdateCallback() {
            @Override
            public void onResult(Activity activity) {
                resultHandler.onResult(new Result(0));
            }
        });

        // Three newline-separated lines: the version name, the APK size as formatted by FileUtil,
        // and the feature text.
        String content = info.getVersionName_() + "\n"
                + FileUtil.getStorageUnit(info.getApkSize_()) + "\n"
                + info.getNewFeatures_();
        Intent intent = new Intent(activity, UpdateActivity.class);
        intent.putExtra("content", content);
        // The force flag is passed through as is; UpdateActivity reads it under the key "type".
        intent.putExtra("type", info.getIsForceUpdate_());
        activity.startActivity(intent);
    }
}
