/*
 * Stores the Lua callback for the pending payment, then starts the payment through OtherClass;
 * callBack later sends the result to that function as a string, such as "0".
 */
package com.vellalia.cjfx2;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 支付入口（Lua调用）与支付结果回调
 */
public class BMgr {
	/** 支付结果回调的Lua函数，0表示没有 */
	private static int luaFunc;

	/** Lua发起支付 */
	public static void pay(String productName, String price, int luaFunc) {
		BMgr.luaFunc = luaFunc;
		OtherClass.getInstance().pay(productName, price);
	}

	/** 支付结果交给Lua：0成功，1失败 */
	public static void callBack(int result) {
		if (luaFunc != 0) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, String.valueOf(result));
		}
	}
}
