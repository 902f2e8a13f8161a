package com.vellalia.cjfx2;

import com.huawei.gameservice.sdk.view.dialog.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: runs the game under Robolectric, the Android host. It does the host's part only
 * (the game servers stand-in, the game box and account apps installed, the agreement answered) and prints the log.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Host.reset();
        Host.installApps();
        Host.startGame();
        Host.await(() -> OtherClass.islogin);
        Host.open(UpdateActivity.class, null);
    }
}
