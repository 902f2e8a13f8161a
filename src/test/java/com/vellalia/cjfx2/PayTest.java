/*
 * Robolectric tests of the pay flow from BMgr.pay to the call made back into Lua. Each test resets
 * Host, installs the apps and starts the game. They then read the messages logged under the Lua
 * bridge tag as the record of bridge calls. Answers are driven either through GameBoxService's
 * static paid flag or by calling OtherClass's pay handler directly with a made-up returnCode map.
 */
package com.vellalia.cjfx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.gamebox.GameBoxService;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gb.huawei.GameBoxUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pay, from Lua's call to Lua's callback. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.installApps();
        Host.startGame();
    }

    @Test
    public void anUnpaidOrderCallsLuaBackWithOne() {
        // GameBoxService's pay answers returnCode 30000 while paid is false, and the test expects
        // callback 7 to get the value 1.
        BMgr.pay("gem", "6.00", 7);
        assertEquals("[callLuaFunctionWithString 7 1]", bridgeCalls().toString());
    }

    @Test
    public void aPaidAnswerWhoseSignDoesNotVerifyStillGivesOne() throws Exception {
        Field paid = GameBoxService.class.getDeclaredField("paid"); // test-only switch of the billing stand-in
        paid.setAccessible(true);
        // The field is static, so Field.set takes null as its object.
        paid.set(null, true);
        BMgr.pay("gem", "6.00", 7);
        // Now pay returns returnCode 0 with a sign over the sorted pairs, yet the test still
        // expects 1 on callback 7.
        assertEquals("[callLuaFunctionWithString 7 1]", bridgeCalls().toString());
    }

    @Test
    public void reLoginCodesLogInAgainAndATimeoutGivesOne() throws Exception {
        BMgr.pay("gem", "6.00", 7);
        // The first unpaid pay has already logged a bridge call; clearing the log lets the next
        // checks count only the calls the handler makes.
        ShadowLog.reset();
        for (String code : new String[] {"200102", "30008"}) {
            // islogin is cleared before each answer, so the assert shows that this code set it
            // back to true.
            OtherClass.islogin = false;
            payHandler().onResult(new PayResult(0, answer(code)));
            assertTrue(OtherClass.islogin);
        }
        // Neither re-login code is expected to reach Lua.
        assertTrue(bridgeCalls().isEmpty());
        payHandler().onResult(new PayResult(0, answer("30002")));
        // The timeout code still reaches Lua on callback 7, the id given to the earlier pay.
        assertEquals("[callLuaFunctionWithString 7 1]", bridgeCalls().toString());
    }

    @Test
    public void signDataIsSortedByKey() {
        Map<String, String> pairs = new HashMap<>();
        pairs.put("requestId", "r1");
        pairs.put("amount", "6.00");
        pairs.put("productName", "gem");
        // Pairs are joined with & in ascending key order whatever the HashMap order, the same
        // layout GameBoxService.pay builds with a TreeMap before signing.
        assertEquals("amount=6.00&productName=gem&requestId=r1", GameBoxUtil.getSignData(pairs));
    }

    private static Map<String, String> answer(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("returnCode", code);
        return map;
    }

    /**
     * Gets the handler through reflection on OtherClass's private field, so tests can feed
     * onResult any answer map without a real pay.
     */
    private static GameEventHandler payHandler() throws Exception {
        Field f = OtherClass.class.getDeclaredField("payHandler");
        f.setAccessible(true);
        return (GameEventHandler) f.get(OtherClass.getInstance());
    }

    /**
     * The bridge logs "callLuaFunctionWithString fn value" under this tag, so the list holds one
     * such string per call in order, counted from the last ShadowLog.reset.
     */
    static List<String> bridgeCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
