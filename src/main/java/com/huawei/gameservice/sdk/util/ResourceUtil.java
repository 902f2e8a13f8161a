/*
 * Looks up the app's own resources by name, reads package and network state, and keeps shared
 * download progress. The static helpers resolve names through getIdentifier against the calling
 * Context's package. The lazily created singleton holds the current progress value and an optional
 * ProgressDialogHelper, so setProgress both records the number and pushes it to any dialog
 * registered with setProgressDialog.
 */
package com.huawei.gameservice.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.gameservice.sdk.control.ProgressDialogHelper;

/**
 * 按名称查找资源，以及下载进度等公共状态
 */
public class ResourceUtil {

    private static final String TAG = ResourceUtil.class.getSimpleName();

    /**
     * Created on the first getInstance call; the method is synchronized so concurrent first calls
     * share one instance.
     */
    private static ResourceUtil instance;

    private ProgressDialogHelper progressDialog;

    private int progress;

    public static synchronized ResourceUtil getInstance() {
        if (instance == null) {
            instance = new ResourceUtil();
        }
        return instance;
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists in the app's package; callers
        // such as getString then pass 0 to the framework, which throws
        // Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    public static String getFormattedString(Context context, String name, Object... args) {
        return context.getString(getStringId(context, name), args);
    }

    /**
     * 上报前缀：包名|版本名
     */
    public static String getReportPrefix(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "get version name error", e);
        }
        // A failed lookup leaves version null, so the prefix then ends in the literal text
        // "|null".
        return context.getPackageName() + "|" + version;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * 应用已安装且版本号不低于minVersionCode
     */
    public static boolean isPackageInstalled(Context context, String packageName, long minVersionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // A missing package counts as not installed; an installed one whose versionCode is
            // below minVersionCode also returns false, e.g. 9 against a minimum of 10.
            return info.versionCode >= minVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setProgressDialog(ProgressDialogHelper progressDialog) {
        this.progressDialog = progressDialog;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 记录下载进度，并更新显示中的进度框
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }
}
