/*
 * Callback interface through which a game receives a crash stack trace.
 */
package com.huawei.gameservice.sdk.control;

/** 
 * The class game crash callback interface
 * 
 */
public interface GameCrashHandler {

    void onCrash(String stackTrace);
    
}
