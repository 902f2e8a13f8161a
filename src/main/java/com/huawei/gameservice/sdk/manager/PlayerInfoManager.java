/*
 * Submits player info supplied by the game. prepare stores the raw map and the handler. execute
 * converts the map through PlayerInfo into the form that the service's addPlayerInfo takes, then
 * hands the returned code to the handler wrapped in a Result.
 */
package com.huawei.gameservice.sdk.manager;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.ServiceManager;
import com.huawei.gameservice.sdk.model.PlayerInfo;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.HashMap;

/**
 * 上报玩家信息
 */
public class PlayerInfoManager {

    private static final String TAG = PlayerInfoManager.class.getSimpleName();

    private static PlayerInfoManager instance;

    private HashMap<String, String> info;
    private GameEventHandler handler;

    public static synchronized PlayerInfoManager getInstance() {
        if (instance == null) {
            instance = new PlayerInfoManager();
        }
        return instance;
    }

    public void prepare(HashMap<String, String> info, GameEventHandler handler) {
        this.info = info;
        this.handler = handler;
    }

    public void execute() {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.init(info);
        // The service's code is passed through unchanged; this class defines no success value of
        // its own.
        int code = ServiceManager.getInstance().getService().addPlayerInfo(playerInfo.jsonToMap());
        LogUtil.i(TAG, "add player info result:" + code);
        handler.onResult(new Result(code));
    }
}
