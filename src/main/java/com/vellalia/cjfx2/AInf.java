/*
 * Holds the Lua function handle registered for network-change callbacks; 0 means none is
 * registered.
 */
package com.vellalia.cjfx2;

/**
 * Lua调用的接口
 */
public class AInf {
	/** 网络变化时回调的Lua函数，0表示未注册 */
	public static int connectionChangeLuaFun;

	/** Lua注册网络变化回调函数 */
	public static void setConnectionChangeLuaFun(int luaFunc) {
		connectionChangeLuaFun = luaFunc;
	}
}
