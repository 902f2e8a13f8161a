/*
 * Passes the offer map stored by prepare to the connected service's pay call. It then reports the
 * parsed return code, together with the raw result map, to the handler. prepare must run first,
 * since execute reads both fields and would otherwise use nulls.
 */
package com.huawei.gameservice.sdk.manager;

import android.app.Activity;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.ServiceManager;
import com.huawei.gameservice.sdk.core.SdkManager;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.Map;

/**
 * 支付
 */
public class PayManager {

    private static final String TAG = PayManager.class.getSimpleName();

    private static PayManager instance;

    private GameEventHandler handler;
    private Map<String, Object> offer;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void prepare(Activity activity, GameEventHandler handler, Map<String, Object> offer) {
        this.handler = handler;
        this.offer = offer;
        SdkManager.getInstance().setCurrentActivity(activity);
    }

    public void execute() {
        Map<String, String> resultMap = ServiceManager.getInstance().getService().pay(offer);
        int rtnCode;
        try {
            // A missing returnCode yields null, which parseInt rejects with NumberFormatException.
            // So, like a non-numeric value such as "abc", it maps to -1.
            rtnCode = Integer.parseInt(resultMap.get("returnCode"));
        } catch (NumberFormatException e) {
            rtnCode = -1;
        }
        LogUtil.i(TAG, "pay result:" + rtnCode);
        // The whole result map is passed on, so the game can read fields beyond the code.
        handler.onResult(new PayResult(rtnCode, resultMap));
    }
}
