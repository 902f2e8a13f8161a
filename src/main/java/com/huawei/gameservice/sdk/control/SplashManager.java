/*
 * Starts the splash image activity with the splash data and the caller's current orientation, and
 * opens URLs through an ACTION_VIEW intent. The splashShowing flag is set from outside and only
 * blocks new show calls. release drops the singleton, so the next getInstance starts with the flag
 * false.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;

import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * 闪屏显示管理
 */
public class SplashManager {

    private static final String TAG = SplashManager.class.getSimpleName();

    private static SplashManager instance;

    private boolean splashShowing = false;

    public static synchronized SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    public void show(Activity activity, SplashData data) {
        if (splashShowing) {
            LogUtil.w(TAG, "the splash is showing");
            return;
        }
        // Only portrait maps to portrait; any other orientation, including undefined, becomes
        // landscape. The value is sent as a string extra.
        int orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Intent intent = new Intent(activity, SplashImageActivity.class);
        intent.putExtra("SPLASH_DATA_PARAM", data);
        intent.putExtra("SPLASH_ORIENTATION_PARAM", String.valueOf(orientation));
        activity.startActivity(intent);
    }

    public void setSplashShowing(boolean splashShowing) {
        this.splashShowing = splashShowing;
    }

    /** 闪屏结束后释放，下次重新创建 */
    public void release() {
        // Uses the same class lock as the static synchronized getInstance.
        synchronized (SplashManager.class) {
            instance = null;
        }
    }

    public static void openLink(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
