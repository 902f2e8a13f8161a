package com.vellalia.cjfx2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.huawei.gameservice.sdk.control.DummyActivity;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gb.huawei.RSAUtil;
import com.vellalia.gameserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Plays the host's part for the launcher and the tests: servers, installed apps, started activities, the looper. */
public final class Host {
    private static final List<Intent> started = new ArrayList<>();

    public interface Condition {
        boolean holds();
    }

    private Host() {
    }

    /** Forgets the state a previous run left in the app's statics (one JVM runs every test). */
    public static void reset() throws Exception {
        GameServer.start();
        started.clear();
        String[] classes = {"com.vellalia.cjfx2.OtherClass", "com.vellalia.cjfx2.AInf", "com.vellalia.cjfx2.BMgr",
            "com.huawei.gamebox.GameBoxService"};
        for (String name : classes) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (!t.isPrimitive() || t == boolean.class || t == int.class)) {
                    f.setAccessible(true);
                    f.set(null, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : null);
                }
            }
        }
        for (String pkg : new String[] {"control", "manager", "support", "core", "service.crash", "service.topnotice", "util"}) {
            resetSingletons("com.huawei.gameservice.sdk." + pkg);
        }
    }

    private static void resetSingletons(String pkg) throws Exception {
        for (String cls : SINGLETONS) {
            Class<?> c;
            try {
                c = Class.forName(pkg + "." + cls);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    private static final String[] SINGLETONS = {"SdkSession", "HmsStateManager", "UserAgreementManager",
        "ServiceManager", "GameStateManager", "TopNoticeManager", "SplashManager", "FloatWindowManager",
        "BuoyManager", "SdkStateManager", "LoginManager", "PlayerInfoManager", "PlayerLevelManager", "PayManager",
        "UpdateManager", "EventReporter", "AppInstallManager", "SdkManager", "CrashReportManager",
        "TopNoticeService", "TopNoticeAnimController", "ResourceUtil"};

    /** A game's event handler that keeps the results; signed: it signs as the game does, with the stubs' buoy key. */
    public static GameEventHandler handler(final List<Result> results, final boolean signed) {
        return new GameEventHandler() {
            @Override
            public void onResult(Result result) {
                results.add(result);
            }

            @Override
            public String getGameSign(String appId, String cpId, String ts) {
                if (!signed) {
                    return null;
                }
                try {
                    String key = new Scanner(Host.class.getResourceAsStream("/keys/buoy_private.txt"), "UTF-8").nextLine();
                    return RSAUtil.sha256WithRsa((appId + cpId + ts).getBytes("UTF-8"), key.trim());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    /** Marks an app as installed at the given version. */
    public static void install(String packageName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = (int) versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The game box and account apps, as a phone that has them. */
    public static void installApps() {
        install("com.huawei.gamebox", 70101200L);
        install("com.huawei.hwid", 20302000L);
    }

    /** Launches the game and answers the game box's agreement screen with OK, as that app would. */
    public static CJFX startGame() {
        CJFX game = Robolectric.buildActivity(CJFX.class).setup().get();
        answerAgreement(Activity.RESULT_OK);
        return game;
    }

    /** Opens the agreement screen that init asked for and gives it the game box's answer. */
    public static DummyActivity answerAgreement(int result) {
        DummyActivity dummy = open(DummyActivity.class, "com.huawei.gamebox.ACTION_CHECK_USER_AGREEMENT");
        ShadowActivity shadow = shadowOf(dummy);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, result, null);
        idle();
        return dummy;
    }

    /** Creates the activity that the app started (waiting for it), as the system would. */
    public static <T extends Activity> T open(Class<T> cls, String action) {
        Intent intent = next(cls.getName(), action);
        if (intent == null) {
            throw new AssertionError("not started: " + cls.getSimpleName() + " " + action);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next intent the app started for that class (or, with a null class, that action), or null after 15 s. */
    public static Intent next(String className, String action) {
        return next(className, action, 15000);
    }

    public static Intent next(String className, String action, long waitMillis) {
        long end = System.currentTimeMillis() + waitMillis;
        do {
            idle();
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(i);
            }
            for (Intent s : started) {
                boolean clsOk = className == null
                    || (s.getComponent() != null && className.equals(s.getComponent().getClassName()));
                if (clsOk && (action == null || action.equals(s.getAction()))) {
                    started.remove(s);
                    return s;
                }
            }
            sleep();
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Forgets the activities started so far. */
    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle();
        }
        started.clear();
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static boolean await(Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.holds()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
