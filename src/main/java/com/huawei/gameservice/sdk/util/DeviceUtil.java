/*
 * Caches the app's package name, version name, version code and target SDK in static fields filled
 * by init; the getters only read them, giving null or 0 before init runs.
 */
package com.huawei.gameservice.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 游戏应用信息（包名、版本），SDK初始化时读取
 */
public class DeviceUtil {

    private static final String TAG = DeviceUtil.class.getSimpleName();

    private static String packageName;

    private static String version;

    private static long versionCode;

    private static int targetSdkVersion;

    /**
     * 读取游戏的包信息
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
        targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        try {
            // If getPackageInfo fails, version stays null and versionCode keeps its earlier value
            // (0 before any successful init), while packageName and targetSdkVersion are already
            // set.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "get package info error", e);
        }
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * 版本名
     */
    public static String getVersion() {
        return version;
    }

    public static long getVersionCode() {
        return versionCode;
    }

    public static int getTargetSdkVersion() {
        return targetSdkVersion;
    }
}
