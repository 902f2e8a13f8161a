/*
 * Process-wide holder of the logged-in player's UserResult. Null means nobody is logged in, and
 * the floating icon and badge refresh both check it before doing anything.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.model.UserResult;

/**
 * 当前登录的玩家
 */
public class GameStateManager {

    private static GameStateManager instance;

    private UserResult userResult;

    public static synchronized GameStateManager getInstance() {
        if (instance == null) {
            instance = new GameStateManager();
        }
        return instance;
    }

    public UserResult getUserResult() {
        return userResult;
    }

    public void setUserResult(UserResult userResult) {
        this.userResult = userResult;
    }

    public void clear() {
        userResult = null;
    }
}
