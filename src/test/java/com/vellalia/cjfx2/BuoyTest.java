/*
 * Robolectric tests of the floating buoy on the started game activity: showing it, its badge, the
 * click, hiding it and destroying the SDK. Each test first runs Host.reset, installApps and
 * startGame in that order. buoy finds the buoy among the views held by the shadow window manager
 * by searching each one for a FloatWindowBadge.
 */
package com.vellalia.cjfx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.gamebox.GameBoxService;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.manager.SdkStateManager;
import com.huawei.gameservice.sdk.view.floatwindow.FloatWindowBadge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

/** The floating buoy, destroy. */
@RunWith(RobolectricTestRunner.class)
public class BuoyTest {
    CJFX game;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.installApps();
        game = Host.startGame();
    }

    @Test
    public void theBuoyShowsItsBadgeOpensTheGameBoxAndHides() {
        GameServiceSDK.showFloatWindow(game);
        View buoy = buoy();
        assertEquals(View.VISIBLE, badge(buoy).getVisibility());
        buoy.performClick();
        Intent open = Host.next(null, "com.huawei.appmarket.ext.public");
        assertEquals("com.huawei.gamebox", open.getPackage());

        GameServiceSDK.hideFloatWindow(game);
        assertNull(buoy());
    }

    @Test
    public void withoutARedDotNamedMyTheBadgeStaysOff() throws Exception {
        // Reflection reaches the private data field of the GameBoxService instance, so the test
        // can drop the red key from userMsg before the buoy is shown; the badge must then be GONE
        // rather than merely invisible.
        Field data = GameBoxService.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JSONObject) data.get(GameBoxService.getInstance())).getJSONObject("userMsg").remove("red");
        GameServiceSDK.showFloatWindow(game);
        assertEquals(View.GONE, badge(buoy()).getVisibility());
    }

    @Test
    public void destroyRemovesTheBuoyAndNeedsInitAgain() {
        GameServiceSDK.showFloatWindow(game);
        assertNotNull(buoy());
        GameServiceSDK.destroy(game);
        assertNull(buoy());
        // destroy must also clear the SDK's initialized state, not just remove the window.
        assertFalse(SdkStateManager.getInstance().isInitialized());
    }

    private View buoy() {
        // Returns the first window root holding a badge anywhere in its tree, or null when none
        // does, which is how the tests assert the buoy is gone.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (badge(v) != null) {
                return v;
            }
        }
        return null;
    }

    private static View badge(View v) {
        // Searches depth-first: a badge view matches itself, and a group's children are searched
        // in index order.
        if (v instanceof FloatWindowBadge) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = badge(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
