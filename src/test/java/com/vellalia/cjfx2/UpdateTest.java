/*
 * Robolectric tests of the update check and the UpdateActivity dialog. A started game is expected
 * to open the update screen for version 1.1, and its OK button opens this package's market page
 * and finishes the screen. An installed version code of 2 gets answer 0 with no screen. The
 * dialog's cancel button is visible only for type 0.
 */
package com.vellalia.cjfx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.view.dialog.UpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Update check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.installApps();
    }

    @Test
    public void aNewerVersionIsShownAndOkOpensTheMarket() {
        Host.startGame();
        // Host.open fetches the UpdateActivity the started game opened; both its content extra and
        // its dialog text name version 1.1.
        UpdateActivity update = Host.open(UpdateActivity.class, null);
        assertTrue(update.getIntent().getStringExtra("content").contains("1.1"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK is expected to send a VIEW intent for the market details of
        // com.vellalia.cjfx2.huawei.
        Intent market = Host.next(null, Intent.ACTION_VIEW);
        assertEquals("market://details?id=com.vellalia.cjfx2.huawei", market.getDataString());
        assertTrue(update.isFinishing());
    }

    @Test
    public void noNewerVersionAnswersZeroWithNoScreen() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .getInternalMutablePackageInfo("com.vellalia.cjfx2.huawei").versionCode = 2;
        List<Result> results = new ArrayList<>();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameServiceSDK.init(game, "YOUR_APP_ID", "YOUR_CP_ID", "p", Host.handler(results, true));
        Host.answerAgreement(Activity.RESULT_OK);
        Host.clearStarted();
        GameServiceSDK.checkUpdate(game, Host.handler(results, true));
        // Index 0 is init's answer and index 1 is checkUpdate's, so a size of 2 means checkUpdate
        // answered exactly once.
        assertEquals(2, results.size());
        assertEquals(0, results.get(1).rtnCode);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateHasNoCancel() {
        // Each pass builds a fresh UpdateActivity from extras alone and reads the newest dialog:
        // type 0 should show the negative button and type 1 should hide it.
        for (int type = 0; type <= 1; type++) {
            Intent intent = new Intent().putExtra("content", "1.1").putExtra("type", type);
            Robolectric.buildActivity(UpdateActivity.class, intent).setup();
            View cancel = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE);
            assertEquals(type == 0, cancel.getVisibility() == View.VISIBLE);
        }
    }
}
