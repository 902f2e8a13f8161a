/*
 * Runs a login through the connected service. On success it records the user and shows the login
 * notice, the top notices and the floating window before reporting to the game's handler. prepare
 * must run before execute: it stores the Activity, handler and auth type that execute reads, and
 * registers the Activity with SdkManager. The singleton keeps these fields between calls, so a
 * later prepare replaces them for any pending execute.
 */
package com.huawei.gameservice.sdk.manager;

import android.app.Activity;

import com.huawei.gameservice.sdk.control.BuoyManager;
import com.huawei.gameservice.sdk.control.FloatWindowManager;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.GameStateManager;
import com.huawei.gameservice.sdk.control.ServiceManager;
import com.huawei.gameservice.sdk.control.TopNoticeManager;
import com.huawei.gameservice.sdk.core.SdkManager;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gameservice.sdk.service.topnotice.TopNoticeService;
import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONObject;

/**
 * 登录：游戏中心登录后显示登录提示、公告、闪屏与浮标
 */
public class LoginManager {

    private static final String TAG = LoginManager.class.getSimpleName();

    private static LoginManager instance;

    private Activity activity;
    private GameEventHandler handler;
    private int authType;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void prepare(Activity activity, GameEventHandler handler, int authType) {
        this.activity = activity;
        this.handler = handler;
        this.authType = authType;
        SdkManager.getInstance().setCurrentActivity(activity);
    }

    public void execute() {
        // Assumes the service is connected and returns a non-null object. A missing rtnCode
        // becomes -1, which counts as failure below.
        JSONObject json = ServiceManager.getInstance().getService().login(authType);
        UserResult userResult = new UserResult(json.optInt("rtnCode", -1));
        userResult.playerId = json.optString("playerId");
        userResult.displayName = json.optString("displayName");
        userResult.isAuth = json.optInt("isAuth");
        // Unlike the other string fields, a missing sign stays null instead of becoming an empty
        // string.
        userResult.gameAuthSign = json.optString("gameAuthSign", null);
        userResult.ts = json.optString("ts");
        userResult.playerLevel = json.optInt("playerLevel");
        LogUtil.i(TAG, "login result:" + userResult.rtnCode);

        // Only code 0 touches shared state and the UI. Any other code goes straight to the handler
        // with whatever fields were parsed.
        if (userResult.rtnCode == 0) {
            GameStateManager.getInstance().setUserResult(userResult);
            TopNoticeService.getInstance().showLoginNotice(activity, userResult.displayName);
            TopNoticeManager.getInstance().show(activity);
            // The floating window is shown only when its manager allows it, while both notices are
            // shown on every success.
            if (FloatWindowManager.getInstance().canShow()) {
                FloatWindowManager.getInstance().show(activity);
            }
            BuoyManager.getInstance().refresh();
        }
        // Reached on both success and failure, so the game always gets exactly one callback per
        // execute.
        handler.onResult(userResult);
    }
}
