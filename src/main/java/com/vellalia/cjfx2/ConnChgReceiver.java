/*
 * Forwards connectivity-change broadcasts to the Lua function handle stored in
 * AInf.connectionChangeLuaFun, passing PSNetwork's current connection status as a decimal string.
 */
package com.vellalia.cjfx2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNetwork;

public class ConnChgReceiver extends BroadcastReceiver {	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A handle of 0 means no Lua function is registered, and the broadcast is ignored.
		if (AInf.connectionChangeLuaFun != 0) 
		{
			int status = PSNetwork.getInternetConnectionStatus();
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(AInf.connectionChangeLuaFun, String.valueOf(status));
		}
	}
}
