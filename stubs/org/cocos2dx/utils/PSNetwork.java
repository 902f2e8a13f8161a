// Stand-in for the engine's network status helper: 0 none, 1 Wi-Fi, 2 mobile, read from ConnectivityManager.
package org.cocos2dx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PSNetwork {
    private static Context context;

    public static void init(Context c) {
        context = c;
    }

    public static int getInternetConnectionStatus() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
