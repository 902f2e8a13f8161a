package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.model.Result;

/** 
 * The class game management callback
 * 
 */
public interface GameEventHandler {

    
    /** 
     * the deal result notification
     * 
     * @param result the deal result notification
     */
    void onResult(Result result);

    
    /** 
     * the game sign callback interface, resign interface
     * 
     * @param appId the app unique index
     * @param packageName the game package name
     * @param ts a random string
     */
    String getGameSign(String appId, String packageName, String ts);
    
}
