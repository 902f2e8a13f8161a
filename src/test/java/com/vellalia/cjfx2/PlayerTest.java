/*
 * Robolectric tests of player info and player level sent through GameServiceSDK to GameBoxService.
 * After the game starts, the info it added is read back from GameBoxService's kept map and the
 * level is requested. Before init, and after an init where nothing signs in, both calls are
 * expected to fail. Handlers from Host.handler collect answers into one list that the tests read
 * by index.
 */
package com.vellalia.cjfx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.gamebox.GameBoxService;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Player info and player level. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Tests read this list by index in the order the calls were made.
     */
    final List<Result> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.installApps();
    }

    @Test
    public void theStartedGameSendsItsPlayerInfoAndGetsItsLevel() {
        CJFX game = Host.startGame();
        // GameBoxService keeps this map only when a player has logged in, since addPlayerInfo
        // returns 3 without one.
        Map<String, Object> kept = GameBoxService.getInstance().getPlayerInfo();
        assertEquals("1", kept.get("zone"));
        assertEquals("cjfx2", kept.get("roleName"));
        assertEquals("1", kept.get("roleLevel"));
        assertEquals("cjfx2", kept.get("sociatyName"));

        // GameBoxService gives the level from the player entry of gamebox.json, and the test
        // expects 5.
        GameServiceSDK.getPlayerLevel(game, Host.handler(results, false));
        assertEquals(0, results.get(0).rtnCode);
        assertEquals(Integer.valueOf(5), ((UserResult) results.get(0)).playerLevel);
    }

    @Test
    public void beforeInitBothGiveEight() {
        // No init runs in this test, so both calls are expected to answer 8, even with a null
        // activity and empty info.
        GameServiceSDK.addPlayerInfo(null, new HashMap<String, String>(), Host.handler(results, false));
        GameServiceSDK.getPlayerLevel(null, Host.handler(results, false));
        assertEquals(8, results.get(0).rtnCode);
        assertEquals(8, results.get(1).rtnCode);
    }

    @Test
    public void withNobodySignedInTheGameBoxRefuses() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameServiceSDK.init(game, "YOUR_APP_ID", "YOUR_CP_ID", "p", Host.handler(results, true));
        // Index 0 is init's answer.
        Host.answerAgreement(Activity.RESULT_OK);
        assertEquals(0, results.get(0).rtnCode);
        // Nothing here logs in, so GameBoxService has no player. Its addPlayerInfo gives 3 and its
        // getPlayerLevel null, and the test only asks for nonzero codes.
        GameServiceSDK.addPlayerInfo(game, new HashMap<String, String>(), Host.handler(results, false));
        GameServiceSDK.getPlayerLevel(game, Host.handler(results, false));
        assertTrue(results.get(1).rtnCode != 0);
        assertTrue(results.get(2).rtnCode != 0);
    }
}
