/*
 * Checks login through the SDK: the result code before init, the player and the login float window
 * after a start, rejection of an auth result whose sign does not verify, the notices from the
 * login data, and the splash screen. Each test starts from Host.reset with both apps installed;
 * most then call Host.startGame, which answers the agreement with OK so that login completes.
 * loginNotices counts login float windows in Robolectric's window manager. gameLoginHandler uses
 * reflection to take the handler LoginManager holds, so a crafted result can be fed to it.
 */
package com.vellalia.cjfx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.GameStateManager;
import com.huawei.gameservice.sdk.control.SplashImageActivity;
import com.huawei.gameservice.sdk.manager.LoginManager;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gameservice.sdk.service.topnotice.TopNoticeService;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.NoticeActivity;
import com.huawei.gameservice.sdk.view.floatwindow.LoginFloatWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Login with its login notice, notices, splash. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    CJFX game;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.installApps();
    }

    @Test
    public void loginBeforeInitGivesEight() {
        final List<Result> results = new ArrayList<>();
        // Login called before any init, even with a null activity, answers with a UserResult
        // carrying code 8.
        GameServiceSDK.login(null, Host.handler(results, false), 1);
        assertTrue(results.get(0) instanceof UserResult);
        assertEquals(8, results.get(0).rtnCode);
    }

    @Test
    public void loginGivesThePlayerAndShowsTheNoticeOncePerName() {
        game = Host.startGame();
        assertTrue(OtherClass.islogin);
        assertEquals("Player1", GameStateManager.getInstance().getUserResult().displayName);
        // The first login shows exactly one login notice window.
        assertEquals(1, loginNotices());

        // After the notice is removed, a second login with the same player name succeeds with 0
        // and does not show it again.
        TopNoticeService.getInstance().removeLoginNotice(game);
        List<Result> results = new ArrayList<>();
        GameServiceSDK.login(game, Host.handler(results, false), 1);
        assertEquals(0, results.get(0).rtnCode);
        assertEquals(0, loginNotices());
    }

    @Test
    public void anAuthSignThatDoesNotVerifyIsRefused() throws Exception {
        game = Host.startGame();
        // An auth result (isAuth 1) whose sign does not verify, handed to LoginManager's own
        // handler, clears the login flag that the start had set.
        UserResult forged = new UserResult(0);
        forged.isAuth = 1;
        forged.ts = "1";
        forged.playerId = "10001";
        forged.gameAuthSign = "AAAA";
        gameLoginHandler().onResult(forged);
        assertFalse(OtherClass.islogin);
    }

    @Test
    public void noticesFromTheLoginDataShowOneAfterAnother() {
        game = Host.startGame();
        List<String> titles = new ArrayList<>();
        // The notices come one at a time: each NoticeActivity shows a dialog, and OK moves on to
        // the next.
        for (int i = 0; i < 2; i++) {
            Host.open(NoticeActivity.class, null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            titles.add(shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // The titles are sorted so the test does not depend on the order the notices arrive in.
        titles.sort(null);
        assertEquals(Arrays.asList("Event", "Welcome"), titles);
    }

    @Test
    public void theSplashShowsItsImageOpensItsLinkAndClosesOnTheClockOrTimer() {
        game = Host.startGame();
        Intent shown = Host.next(SplashImageActivity.class.getName(), null);
        SplashImageActivity splash = Robolectric.buildActivity(SplashImageActivity.class, shown).setup().get();
        ImageView image = splash.findViewById(ResourceUtil.getId(splash, "splash_image"));
        View clock = splash.findViewById(ResourceUtil.getId(splash, "clock_textview"));
        assertNotNull(image.getDrawable());

        // Clicking the image starts an ACTION_VIEW intent for the splash link, and clicking the
        // clock closes the splash.
        image.performClick();
        Intent link = Host.next(null, Intent.ACTION_VIEW);
        assertEquals("http://game.example:81/", link.getDataString());
        clock.performClick();
        assertTrue(splash.isFinishing());

        // A second splash built from the same intent closes by itself once the looper clock moves
        // 3 s forward.
        SplashImageActivity again = Robolectric.buildActivity(SplashImageActivity.class, shown).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(again.isFinishing());
    }

    /**
     * Counts only LoginFloatWindow views among all the views Robolectric's window manager holds.
     */
    private int loginNotices() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int n = 0;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            n += v instanceof LoginFloatWindow ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns the first GameEventHandler field found on the LoginManager singleton; the test fails
     * if there is none.
     */
    private GameEventHandler gameLoginHandler() throws Exception {
        for (Field f : LoginManager.class.getDeclaredFields()) {
            if (f.getType() == GameEventHandler.class) {
                f.setAccessible(true);
                return (GameEventHandler) f.get(LoginManager.getInstance());
            }
        }
        throw new AssertionError("no handler");
    }
}
