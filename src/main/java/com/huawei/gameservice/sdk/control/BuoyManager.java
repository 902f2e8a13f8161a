/*
 * Refreshes the floating icon's badge. It parses the player message JSON from the connected game
 * box service and turns the badge on only when an entry in the red list is named
 * RedInfo.RED_NAME_MY, then pushes the result to FloatWindowManager.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gamebox.GameBoxService;
import com.huawei.gameservice.sdk.model.RedInfo;
import com.huawei.gameservice.sdk.model.UserMsg;
import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONObject;

/**
 * 根据玩家消息刷新浮标红点
 */
public class BuoyManager {

    private static final String TAG = BuoyManager.class.getSimpleName();

    private static BuoyManager instance;

    public static synchronized BuoyManager getInstance() {
        if (instance == null) {
            instance = new BuoyManager();
        }
        return instance;
    }

    public void refresh() {
        GameBoxService service = ServiceManager.getInstance().getService();
        // A logged-in user and a connected service are both required; otherwise the badge keeps
        // its current state.
        if (GameStateManager.getInstance().getUserResult() == null || service == null) {
            return;
        }
        UserMsg userMsg = new UserMsg();
        try {
            userMsg.fromJson(new JSONObject(service.getUserMsg()));
        } catch (Exception e) {
            LogUtil.e(TAG, "parse the user message exception", e);
            // A parse failure also leaves the badge as it was rather than clearing it.
            return;
        }
        boolean red = false;
        if (userMsg.getRed_() != null) {
            for (RedInfo redInfo : userMsg.getRed_()) {
                if (RedInfo.RED_NAME_MY.equals(redInfo.redName_)) {
                    red = true;
                }
            }
        }
        FloatWindowManager.getInstance().setBadgeVisible(red);
    }
}
