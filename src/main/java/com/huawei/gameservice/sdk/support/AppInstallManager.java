/*
 * Holds the host app's FileProvider authority and, in private SharedPreferences, the user names
 * that have logged in before. setHostInfo must run first because it sets the Context that getPrefs
 * uses. Calling isFirstLogin or saveLoginUser before it throws a NullPointerException.
 */
package com.huawei.gameservice.sdk.support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 宿主信息（FileProvider授权）与已登录过的用户名
 */
public class AppInstallManager {

    private static final String PREFS_NAME = "buoy_login_users";

    private static AppInstallManager instance;

    private HostInfo hostInfo;

    private Context context;

    public static synchronized AppInstallManager getInstance() {
        if (instance == null) {
            instance = new AppInstallManager();
        }
        return instance;
    }

    public void setHostInfo(Context context, String fileProviderAuthority) {
        // Keeps the application Context rather than the Activity, so the singleton does not hold
        // on to the Activity.
        this.context = context.getApplicationContext();
        this.hostInfo = new HostInfo(fileProviderAuthority);
    }

    public HostInfo getHostInfo() {
        return hostInfo;
    }

    /**
     * 该用户名是否第一次登录
     */
    public boolean isFirstLogin(String userName) {
        // Only the key's presence counts; the stored value is never read.
        return !getPrefs().contains(userName);
    }

    /**
     * 记录用户名已登录过
     */
    public void saveLoginUser(String userName) {
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so
        // isFirstLogin sees the name straight away.
        getPrefs().edit().putBoolean(userName, true).apply();
    }

    public void clear() {
        // Leaves the Context set, so remembered users stay readable after clear.
        hostInfo = null;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 宿主应用信息
     */
    public static class HostInfo {
        private final String fileProviderAuthority;

        HostInfo(String fileProviderAuthority) {
            this.fileProviderAuthority = fileProviderAuthority;
        }

        public String getFileProviderAuthority() {
            return fileProviderAuthority;
        }
    }
}
