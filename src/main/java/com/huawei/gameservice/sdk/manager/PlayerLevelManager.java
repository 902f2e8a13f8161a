/*
 * Asks the connected service for the current player's level and reports it to the handler set by
 * prepare. The report is a UserResult with code 0 and the level, or code 3 when the service
 * returns no level.
 */
package com.huawei.gameservice.sdk.manager;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.ServiceManager;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * 查询当前玩家等级
 */
public class PlayerLevelManager {

    private static final String TAG = PlayerLevelManager.class.getSimpleName();

    /** 无登录玩家 */
    private static final int ERR_NOT_LOGIN = 3;

    private static PlayerLevelManager instance;

    private GameEventHandler handler;

    public static synchronized PlayerLevelManager getInstance() {
        if (instance == null) {
            instance = new PlayerLevelManager();
        }
        return instance;
    }

    public void prepare(GameEventHandler handler) {
        this.handler = handler;
    }

    public void execute() {
        Integer level = ServiceManager.getInstance().getService().getPlayerLevel();
        LogUtil.i(TAG, "player level:" + level);
        // A null level is read as no logged-in player. Checking before the assignment avoids
        // unboxing null into the int playerLevel field.
        if (level == null) {
            handler.onResult(new UserResult(ERR_NOT_LOGIN));
        } else {
            UserResult userResult = new UserResult(0);
            userResult.playerLevel = level;
            handler.onResult(userResult);
        }
    }
}
