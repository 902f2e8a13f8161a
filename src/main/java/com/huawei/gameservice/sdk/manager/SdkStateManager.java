/*
 * Drives SDK initialization in steps. prepare stores the Activity, IDs, provider authority and
 * handler. execute sets up device and host info and starts a state check. connectService connects
 * with the stored IDs and reports the resulting code. Whether connectService follows the check is
 * decided outside this class. isInitialized counts any non-null service as initialized.
 */
package com.huawei.gameservice.sdk.manager;

import android.app.Activity;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.HmsStateManager;
import com.huawei.gameservice.sdk.control.ServiceManager;
import com.huawei.gameservice.sdk.core.SdkManager;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.support.AppInstallManager;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * SDK 初始化：检查应用 -> 用户协议 -> 连接服务 -> 回调结果
 */
public class SdkStateManager {

    private static final String TAG = SdkStateManager.class.getSimpleName();

    private static SdkStateManager instance;

    private Activity activity;
    private String appId;
    private String cpId;
    private String providerAuthority;
    private GameEventHandler handler;

    public static synchronized SdkStateManager getInstance() {
        if (instance == null) {
            instance = new SdkStateManager();
        }
        return instance;
    }

    public void prepare(Activity activity, String appId, String cpId, String providerAuthority, GameEventHandler handler) {
        this.activity = activity;
        this.appId = appId;
        this.cpId = cpId;
        this.providerAuthority = providerAuthority;
        this.handler = handler;
        SdkManager.getInstance().setCurrentActivity(activity);
    }

    public void execute() {
        DeviceUtil.init(activity);
        AppInstallManager.getInstance().setHostInfo(activity, providerAuthority);
        // The synchronous part ends here; execute itself reports no result to the handler.
        HmsStateManager.getInstance().check(activity);
    }

    public boolean isInitialized() {
        return ServiceManager.getInstance().getService() != null;
    }

    public void connectService() {
        // Goes through onInitResult, which is public, so a connect code and a code reported from
        // any other step reach the handler the same way.
        onInitResult(ServiceManager.getInstance().connect(appId, cpId, handler));
    }

    public void onInitResult(int code) {
        LogUtil.i(TAG, "init result:" + code);
        handler.onResult(new Result(code));
    }
}
