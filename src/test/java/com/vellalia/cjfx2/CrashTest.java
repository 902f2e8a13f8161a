/*
 * Robolectric tests of crash capture and upload. setUp installs a recording default handler before
 * GameServiceSDK.setCrashHandler, so the SDK's handler can pass each crash on to it, and tearDown
 * restores the handler that was present before. crash invokes the current default handler directly
 * on the test thread, and saved lists the files under the app's crash directory.
 */
package com.vellalia.cjfx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameCrashHandler;
import com.vellalia.gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Crash capture and crash report. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {
    final List<String> crashes = new ArrayList<>();
    final List<Throwable> before = new ArrayList<>();
    Thread.UncaughtExceptionHandler original;
    Context app;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        app = RuntimeEnvironment.getApplication();
        original = Thread.getDefaultUncaughtExceptionHandler();
        // Must be set before setCrashHandler; the before list counts what reaches the previous
        // handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> before.add(e));
        GameServiceSDK.setCrashHandler(app, new GameCrashHandler() {
            @Override
            public void onCrash(String stackTrace) {
                crashes.add(stackTrace);
            }
        });
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void aCrashReachesTheGameIsSavedAndGoesOnToThePreviousHandler() {
        crash("boom-1");
        assertTrue(crashes.get(0).contains("boom-1"));
        // One crash must reach the game callback, the previous handler and the crash directory
        // exactly once each.
        assertEquals(1, before.size());
        assertEquals(1, saved().length);
    }

    @Test
    public void aReportPostsEachSavedCrashAndDeletesItOnceSent() {
        crash("boom-2");
        GameServiceSDK.crashReport(app, "http://game.example:81/crash");
        // Host.await must report that the crash directory became empty before the server's reports
        // are checked for the message.
        assertTrue(Host.await(() -> saved().length == 0));
        assertTrue(GameServer.getCrashReports().toString().contains("boom-2"));
    }

    @Test
    public void withTheServerDownReportsStay() throws Exception {
        crash("boom-3");
        GameServer.stop();
        try {
            GameServiceSDK.crashReport(app, "http://game.example:81/crash");
            // With the server stopped, the crash file must still be there after a fixed
            // three-second wait; the finally block restarts the server for later tests.
            Thread.sleep(3000);
            assertEquals(1, saved().length);
        } finally {
            GameServer.start();
        }
    }

    private void crash(String message) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException(message));
    }

    private File[] saved() {
        File[] files = new File(app.getFilesDir(), "crash").listFiles();
        // listFiles returns null when the directory does not exist, which counts as no saved
        // crashes.
        return files == null ? new File[0] : files;
    }
}
