// Stand-in for the Cocos2d-x Lua bridge: there is no Lua here, so a call is only logged (runs and tests read the log).
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int fn, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + fn + " " + value);
        return 0;
    }
}
