/*
 * Connects to the game box service and keeps the connected instance. connect builds a timestamp,
 * has the game's GameEventHandler sign appId, cpId and that timestamp, and passes all four to
 * GameBoxService.init. Only a result of 0 stores the service, so getService stays null after a
 * failed connect.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gamebox.GameBoxService;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * 与游戏中心服务的连接，初始化成功后保持
 */
public class ServiceManager {

    private static final String TAG = ServiceManager.class.getSimpleName();

    private static ServiceManager instance;

    private GameBoxService service;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /**
     * 连接服务，游戏中心校验游戏签名
     *
     * @return 0 成功，否则为错误码
     */
    public int connect(String appId, String cpId, GameEventHandler handler) {
        // The same timestamp string is both signed and sent, so both must come from this single
        // value.
        String ts = String.valueOf(System.currentTimeMillis());
        String sign = handler.getGameSign(appId, cpId, ts);
        int code = GameBoxService.getInstance().init(appId, cpId, ts, sign);
        LogUtil.i(TAG, "connect the game box service:" + code);
        if (code == 0) {
            service = GameBoxService.getInstance();
        }
        return code;
    }

    public GameBoxService getService() {
        return service;
    }

    public void clear() {
        service.disconnect();
        service = null;
    }
}
