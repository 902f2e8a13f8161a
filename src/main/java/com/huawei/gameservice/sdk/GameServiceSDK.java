/*
 * Static entry points a game calls, each forwarding to a singleton manager. The guarded calls
 * check SdkStateManager's initialized flag first. If the flag is not set, they answer the caller's
 * handler at once with result code 8 and do no work. Otherwise they hand their arguments to the
 * manager's prepare and then call its execute, always in that order. init is what runs the state
 * manager, so login, payment, player info, level and update calls only reach their managers after
 * it has completed. Crash handling only needs a non-null Context and does not look at the init
 * state.
 */
package com.huawei.gameservice.sdk;

import android.app.Activity;
import android.content.Context;

import com.huawei.gameservice.sdk.control.BuoyManager;
import com.huawei.gameservice.sdk.control.FloatWindowManager;
import com.huawei.gameservice.sdk.control.GameCrashHandler;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.GameStateManager;
import com.huawei.gameservice.sdk.control.ServiceManager;
import com.huawei.gameservice.sdk.control.TopNoticeManager;
import com.huawei.gameservice.sdk.manager.LoginManager;
import com.huawei.gameservice.sdk.manager.PayManager;
import com.huawei.gameservice.sdk.manager.PlayerInfoManager;
import com.huawei.gameservice.sdk.manager.PlayerLevelManager;
import com.huawei.gameservice.sdk.manager.SdkStateManager;
import com.huawei.gameservice.sdk.manager.UpdateManager;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gameservice.sdk.service.crash.CrashReportManager;
import com.huawei.gameservice.sdk.service.topnotice.TopNoticeService;
import com.huawei.gameservice.sdk.support.AppInstallManager;

import java.util.HashMap;
import java.util.Map;

public class GameServiceSDK {
    /**
     * prepare stores the credentials and handler, and execute starts the setup; the other entry
     * points only see its outcome through isInitialized.
     */
    public static void init(Activity activity, String clientId, String appId, String signKey, GameEventHandler eventHandler) {
        SdkStateManager.getInstance().prepare(activity, clientId, appId, signKey, eventHandler);
        SdkStateManager.getInstance().execute();
    }

    public static void login(Activity activity, GameEventHandler eventHandler, int bouyDirection) {
        // Before init completes, the handler gets a UserResult with code 8, while the other
        // guarded calls send a plain Result with the same code; a null handler turns the call into
        // a silent no-op.
        if (!SdkStateManager.getInstance().isInitialized()) {
            if (eventHandler != null) {
                eventHandler.onResult(new UserResult(8));
            }
        } else {
            LoginManager.getInstance().prepare(activity, eventHandler, bouyDirection);
            LoginManager.getInstance().execute();
        }
    }

    public static void addPlayerInfo(Activity activity, HashMap<String, String> info, GameEventHandler eventHandler) {
        if (!SdkStateManager.getInstance().isInitialized()) {
            if (eventHandler != null) {
                eventHandler.onResult(new Result(8));
            }
        } else {
            PlayerInfoManager.getInstance().prepare(info, eventHandler);
            PlayerInfoManager.getInstance().execute();
        }
    }

    /**
     * A null context makes this a silent no-op. Otherwise the game's handler is wrapped together
     * with the context in a CrashHandlerAdapter, so the report manager receives the adapter rather
     * than the raw handler.
     */
    public static void setCrashHandler(Context context, GameCrashHandler crashHandler) {
        if (context != null) {
            CrashReportManager manager = CrashReportManager.getInstance();
            CrashHandlerAdapter adapter = new CrashHandlerAdapter(crashHandler, context);
            manager.setCrashHandler(adapter);
        }
    }

    /**
     * Needs only a non-null context and does not check whether init ran.
     */
    public static void crashReport(Context context, String gameDomain) {
        if (context != null) {
            CrashReportManager.reportCrash(context, gameDomain);
        }
    }

    public static void checkUpdate(Activity activity, GameEventHandler eventHandler) {
        if (!SdkStateManager.getInstance().isInitialized()) {
            if (eventHandler != null) {
                eventHandler.onResult(new Result(8));
            }
        } else {
            UpdateManager.getInstance().prepare(activity, eventHandler);
            UpdateManager.getInstance().execute();
        }
    }

    public static void showFloatWindow(Activity activity) {
        // The visible flag is recorded before the init check, so a show request made before init
        // is still stored. The window itself is shown, and the buoy refreshed, only once init has
        // run, and showing also needs canShow.
        FloatWindowManager.getInstance().setVisible(true);
        if (SdkStateManager.getInstance().isInitialized()) {
            if (FloatWindowManager.getInstance().canShow()) {
                FloatWindowManager.getInstance().show(activity);
            }
            BuoyManager.getInstance().refresh();
        }
    }

    public static void hideFloatWindow(Activity activity) {
        // The flag is cleared whatever the init state; hiding the actual window needs init.
        FloatWindowManager.getInstance().setVisible(false);
        if (SdkStateManager.getInstance().isInitialized()) {
            FloatWindowManager.getInstance().hide(activity);
        }
    }

    public static void startPay(Activity activity, Map<String, Object> offer, GameEventHandler eventHandler) {
        if (!SdkStateManager.getInstance().isInitialized()) {
            if (eventHandler != null) {
                eventHandler.onResult(new Result(8));
            }
        } else {
            PayManager.getInstance().prepare(activity, eventHandler, offer);
            PayManager.getInstance().execute();
        }
    }

    public static void getPlayerLevel(Activity activity, GameEventHandler eventHandler) {
        if (!SdkStateManager.getInstance().isInitialized()) {
            if (eventHandler != null) {
                eventHandler.onResult(new Result(8));
            }
        } else {
            PlayerLevelManager.getInstance().prepare(eventHandler);
            PlayerLevelManager.getInstance().execute();
        }
    }

    public static void destroy(Activity activity) {
        // Without init this does nothing. The window is hidden while its manager still holds it,
        // and the manager is released last, after the other singletons are cleared.
        if (SdkStateManager.getInstance().isInitialized()) {
            FloatWindowManager.getInstance().hide(activity);
            TopNoticeManager.getInstance().clear();
            ServiceManager.getInstance().clear();
            GameStateManager.getInstance().clear();
            TopNoticeService.getInstance().removeLoginNotice(activity);
            AppInstallManager.getInstance().clear();
            FloatWindowManager.getInstance().release();
        }
    }
}
