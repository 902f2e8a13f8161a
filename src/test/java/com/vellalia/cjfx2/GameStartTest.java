/*
 * Checks that starting the game fetches the signing key, initialises the SDK, logs in and asks for
 * the agreement only once, and what init reports on the download and agreement paths. Each test
 * starts from Host.reset, which restarts the game server and clears the app's statics and the SDK
 * singletons. Every init gets a handler from Host.handler, which appends to the shared `results`
 * list in call order, so results.get(n) is the outcome of the n-th init. Agreement screens and
 * market downloads are answered by opening the activity the SDK started and handing it a result.
 */
package com.vellalia.cjfx2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.DownloadProgressDialogActivity;
import com.huawei.gameservice.sdk.control.DummyActivity;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.HmsStateManager;
import com.huawei.gameservice.sdk.manager.SdkStateManager;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gb.huawei.GlobalParam;
import com.vellalia.gameserver.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Game start and SDK init. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    /**
     * JUnit builds a new test object for each test method, so this list only ever holds the
     * results of the current test.
     */
    final List<Result> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // All tests share one JVM, so without this, login flags, the fetched key or an initialised
        // SDK left by an earlier test would make these assertions pass or fail for the wrong
        // reason.
        Host.reset();
    }

    @Test
    public void startFetchesTheKeyInitsAndLogsInAndTheAgreementIsAskedOnce() {
        // With the game box and the account app both present, init skips the download paths that
        // the later tests exercise.
        Host.installApps();
        CJFX game = Host.startGame();
        assertTrue(OtherClass.islogin);
        // A non-null key shows that it was fetched from the game server; the next test stops that
        // server to see the opposite.
        assertNotNull(GlobalParam.BUOY_SECRET);
        assertTrue(OtherClass.isinit);
        assertTrue(SdkStateManager.getInstance().isInitialized());

        // Destroying and initialising again checks that a second init does not ask for the
        // agreement again.
        GameServiceSDK.destroy(game);
        // Intents queued by the first start are dropped here, so the check below only sees what
        // the second init starts.
        Host.clearStarted();
        GameServiceSDK.init(game, "YOUR_APP_ID", "YOUR_CP_ID", "p", Host.handler(results, true));
        assertEquals(0, results.get(0).rtnCode);
        // A wait of 0 makes one pass of looper idling and queue checking; a null here means no
        // agreement screen was started.
        assertNull(Host.next(DummyActivity.class.getName(), null, 0));
    }

    @Test
    public void withTheServerDownTheSignIsMissingAndInitFails() {
        // The finally block restarts the server even if an assertion fails, so any test that runs
        // next still has it.
        GameServer.stop();
        try {
            Host.installApps();
            Host.startGame();
            assertFalse(OtherClass.isinit);
            assertFalse(SdkStateManager.getInstance().isInitialized());
        } finally {
            GameServer.start();
        }
    }

    @Test
    public void decliningTheAgreementEndsInit() {
        Host.installApps();
        // A plain Activity rather than CJFX means the only init is this test's own call, made with
        // an unsigned handler.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameServiceSDK.init(game, "YOUR_APP_ID", "YOUR_CP_ID", "p", Host.handler(results, false));
        Host.answerAgreement(Activity.RESULT_CANCELED);
        assertEquals(1, results.size());
        assertTrue(results.get(0).rtnCode != 0);
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("110010"));

        // a game box without the agreement screen
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GameServiceSDK.init(game, "YOUR_APP_ID", "YOUR_CP_ID", "p", Host.handler(results, false));
        // The DummyActivity built from the queued intent finishes itself, and a second non-zero
        // result is recorded.
        assertTrue(Host.open(DummyActivity.class, "com.huawei.gamebox.ACTION_CHECK_USER_AGREEMENT").isFinishing());
        assertEquals(2, results.size());
        assertTrue(results.get(1).rtnCode != 0);
    }

    @Test
    public void withTheMarketMissingAppsAreDownloadedSilentlyAndItsResultDecides() {
        // Only the market is installed (at version 1), so init goes to the silent-download path
        // through the market.
        Host.install("com.huawei.appmarket", 1);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameServiceSDK.init(game, "YOUR_APP_ID", "YOUR_CP_ID", "p", Host.handler(results, true));
        // A market result code of 4 is traced to rtnCode 7.
        silentDownload(4);
        assertEquals(7, results.get(0).rtnCode);

        GameServiceSDK.init(game, "YOUR_APP_ID", "YOUR_CP_ID", "p", Host.handler(results, true));
        // Market result 0, followed by an install status of -1 for the game box, gives rtnCode 3
        // and starts no agreement screen.
        silentDownload(0);
        installStatus(-1); // the account app's download is still going on
        assertEquals(3, results.get(1).rtnCode);
        assertNull(Host.next(null, "com.huawei.gamebox.ACTION_CHECK_USER_AGREEMENT", 0));

        // Once the account app is installed, and the game box is installed before status 2
        // arrives, init reaches the agreement, and answering OK gives rtnCode 0.
        Host.install("com.huawei.hwid", 20302000L);
        GameServiceSDK.init(game, "YOUR_APP_ID", "YOUR_CP_ID", "p", Host.handler(results, true));
        silentDownload(0);
        Host.install("com.huawei.gamebox", 70101200L);
        installStatus(2);
        Host.answerAgreement(Activity.RESULT_OK);
        assertEquals(0, results.get(2).rtnCode);
    }

    /**
     * Opens the DummyActivity the SDK started for the silent download, then returns marketResult
     * as the result code of the activity that DummyActivity started for a result.
     */
    private static void silentDownload(int marketResult) {
        ShadowActivity market = shadowOf(Host.open(DummyActivity.class, "com.huawei.gamebox.ACTION_SILENT_DOWNLOAD"));
        market.receiveResult(market.getNextStartedActivityForResult().intent, marketResult, null);
    }

    /**
     * Idling the main looper after the broadcast lets the receiver run before the caller's next
     * assertion.
     */
    private static void installStatus(int status) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.huawei.appmarket.service.installerservice.Receiver")
            .putExtra("packagename", "com.huawei.gamebox").putExtra("status", status));
        Host.idle();
    }

    @Test
    public void withoutTheMarketTheGameBoxIsFetchedAndTheInstallResultDecides() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameServiceSDK.init(game, "YOUR_APP_ID", "YOUR_CP_ID", "p", Host.handler(results, false));
        // Waits up to 15 s for the progress dialog the download path starts.
        Intent loading = Host.next(DownloadProgressDialogActivity.class.getName(), null);
        assertEquals("loading", loading.getStringExtra("loading"));
        // Feeding the install result in directly shows that the value is passed through unchanged
        // as rtnCode.
        HmsStateManager.getInstance().onInstallResult(3);
        assertEquals(3, results.get(0).rtnCode);
    }
}
