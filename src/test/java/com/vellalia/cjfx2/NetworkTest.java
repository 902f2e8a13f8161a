/*
 * Checks that connectivity broadcasts reach Lua only after a callback is registered, each carrying
 * a status code, and that AUtils.map2Json writes null values as empty strings. switchTo sets the
 * active network, broadcasts the change and idles the looper, and the calls are read back through
 * PayTest.bridgeCalls.
 */
package com.vellalia.cjfx2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;

/** Network changes reach Lua; AUtils. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.installApps();
        Host.startGame();
    }

    @Test
    public void eachChangeGivesLuaTheStatusOnceItRegistered() {
        switchTo(ConnectivityManager.TYPE_WIFI);
        // Nothing reaches Lua before a function is registered.
        assertEquals("[]", PayTest.bridgeCalls().toString());

        // After Lua function 9 is registered, wifi gives status 1, no network gives 0 and mobile
        // gives 2.
        AInf.setConnectionChangeLuaFun(9);
        switchTo(ConnectivityManager.TYPE_WIFI);
        switchTo(-1);
        switchTo(ConnectivityManager.TYPE_MOBILE);
        assertEquals("[callLuaFunctionWithString 9 1, callLuaFunctionWithString 9 0, callLuaFunctionWithString 9 2]",
            PayTest.bridgeCalls().toString());
    }

    @Test
    public void map2JsonKeepsNullsAsEmptyAndAnEmptyMapAsBraces() {
        HashMap<String, Object> map = new HashMap<>();
        assertEquals("{}", AUtils.map2Json(map));
        map.put("a", null);
        assertEquals("{\"a\":\"\"}", AUtils.map2Json(map));
    }

    private static void switchTo(int type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type stands for no active network at all.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
    }
}
