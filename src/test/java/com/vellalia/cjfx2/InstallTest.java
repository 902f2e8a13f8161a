/*
 * Covers fetching the game box: the direct download with its progress dialog, hash check and
 * system installer hand-off; the silent download driven by the market's broadcasts and its
 * timeout; how ErrorMsg chooses between a toast, no output or a dialog for each code; and a
 * download retry against a local socket server that stalls. setUp installs only the account app,
 * so every init in these tests has to obtain the game box. startInit keeps the game activity in
 * `game` and records results through an unsigned handler. Dialog answers go to `answers` through
 * callback(), in click order.
 */
package com.vellalia.cjfx2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.DownloadProgressDialogActivity;
import com.huawei.gameservice.sdk.control.DummyActivity;
import com.huawei.gameservice.sdk.control.SdkSession;
import com.huawei.gameservice.sdk.control.exception.ErrorMsg;
import com.huawei.gameservice.sdk.control.ota.callback.DownloadCallback;
import com.huawei.gameservice.sdk.control.ota.service.DownloadHttpAgent;
import com.huawei.gameservice.sdk.control.ota.service.DownloadListener;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxResp;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.dialog.BaseDialogActivity;
import com.huawei.gameservice.sdk.view.dialog.DialogCallback;
import com.huawei.gb.huawei.net.ReqTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Game box download and install, silent download through the market, error messages. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    /**
     * Results of the inits started by startInit, in call order.
     */
    final List<Result> results = new ArrayList<>();
    /**
     * Records "confirm" or "cancel" for each dialog button pressed through callback().
     */
    final List<String> answers = new ArrayList<>();
    Activity game;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // The game box is left uninstalled on purpose, so init always goes to one of the download
        // paths.
        Host.install("com.huawei.hwid", 20302000L);
    }

    @Test
    public void withoutTheMarketTheGameBoxIsDownloadedCheckedAndInstalled() throws Exception {
        // With neither the game box nor the market installed, starting the game begins the direct
        // download.
        Robolectric.buildActivity(CJFX.class).setup();
        Host.open(DownloadProgressDialogActivity.class, null);
        // The progress dialog is started twice, and after the second one the shared progress reads
        // 100.
        Host.open(DownloadProgressDialogActivity.class, null);
        assertEquals(100, ResourceUtil.getInstance().getProgress());

        // The installer DummyActivity hands the system installer a content URI from the app's own
        // provider authority, not a raw file path.
        DummyActivity installer = Host.open(DummyActivity.class, "com.huawei.gamebox.INSTALL_PACKAGE");
        ShadowActivity shadow = shadowOf(installer);
        Intent install = shadow.getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.vellalia.cjfx2.huawei.installnewtype.provider", install.getData().getAuthority());
        File apk = new File(installer.getIntent().getStringExtra("filePath"));
        assertTrue(apk.length() > 0);
        // The downloaded package must not be writable by other users.
        assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));

        // The game box is installed before OK is returned, so the SDK finds it after the install
        // and moves on to the agreement, and answering that ends in a login.
        Host.install("com.huawei.gamebox", 70101200L);
        shadow.receiveResult(install, Activity.RESULT_OK, null);
        Host.answerAgreement(Activity.RESULT_OK);
        assertTrue(OtherClass.islogin);
    }

    @Test
    public void aWrongHashShowsTheErrorDialog() {
        startInit();
        GetGameBoxResp resp = new GetGameBoxResp();
        resp.setResponseCode(0);
        resp.setDownurl_("https://gameservice.example/www/gamebox.apk");
        // With a hash the downloaded package cannot match, notifyResult is expected to start an
        // error dialog carrying 110007 and an OK button. It is called directly, without a network
        // request.
        resp.setHash_("0000");
        new DownloadCallback(SdkSession.getInstance()).notifyResult(null, resp, game);
        Intent error = Host.next(BaseDialogActivity.class.getName(), null);
        assertTrue(error.getStringExtra("content").contains("110007"));
        assertTrue(error.getBooleanExtra("showOK", false));
    }

    @Test
    public void theMarketsBroadcastsDriveTheSilentDownloadToTheAgreement() {
        Host.install("com.huawei.appmarket", 1);
        startInit();
        DummyActivity dummy = Host.open(DummyActivity.class, "com.huawei.gamebox.ACTION_SILENT_DOWNLOAD");
        Intent market = shadowOf(dummy).getNextStartedActivityForResult().intent;
        // The parameters sent to the market have to name the game box package.
        assertTrue(market.getStringExtra("params").contains("com.huawei.gamebox"));
        shadowOf(dummy).receiveResult(market, 0, null);
        // A progress broadcast of 40 for the game box moves the progress dialog to 40 once the
        // looper has run.
        dummy.sendBroadcast(new Intent("com.huawei.appmarket.service.downloadservice.progress.Receiver")
            .putExtra("UpgradePkgName", "com.huawei.gamebox").putExtra("UpgradeDownloadProgress", 40));
        Host.idle();
        assertEquals(40, ((android.app.ProgressDialog) ShadowAlertDialog.getLatestDialog()).getProgress());
        // Status 2 followed by both apps being present lets the flow reach the agreement screen.
        dummy.sendBroadcast(new Intent("com.huawei.appmarket.service.installerservice.Receiver")
            .putExtra("packagename", "com.huawei.gamebox").putExtra("status", 2));
        Host.installApps();
        Host.answerAgreement(Activity.RESULT_OK);
        assertEquals(1, results.get(0).rtnCode); // this handler gives no sign
    }

    @Test
    public void noAnswerFromTheMarketTimesOut() {
        Host.install("com.huawei.appmarket", 1);
        startInit();
        DummyActivity dummy = Host.open(DummyActivity.class, "com.huawei.gamebox.ACTION_SILENT_DOWNLOAD");
        shadowOf(dummy).receiveResult(shadowOf(dummy).getNextStartedActivityForResult().intent, 0, null);
        // Moves the main looper's clock forward 21 s with no broadcast from the market, so a
        // pending timeout fires; init reports 3 and the DummyActivity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(3, results.get(0).rtnCode);
        assertTrue(dummy.isFinishing());
    }

    @Test
    public void eachCodeShowsItsKindOfMessage() {
        startInit();
        // Clears the queue so that the next() calls below only see dialogs started by ErrorMsg.
        Host.clearStarted();
        ErrorMsg.show(game, ErrorMsg.ERR_INSTALL_HIGAME_CANCEL);
        Host.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("110009"));
        // An unknown code starts no dialog; the zero wait checks this in a single pass.
        ErrorMsg.show(game, 12345);
        assertNull(Host.next(BaseDialogActivity.class.getName(), null, 0));

        // This code, given a callback, opens a dialog without an OK-only button whose positive and
        // negative buttons reach the callback.
        ErrorMsg.show(game, ErrorMsg.ERR_TIMEOUT_GET_GAME_CENTER_URL, callback());
        Intent retry = Host.next(BaseDialogActivity.class.getName(), null);
        assertFalse(retry.getBooleanExtra("showOK", false));
        assertTrue(retry.getStringExtra("content").contains("110000"));
        Robolectric.buildActivity(BaseDialogActivity.class, retry).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ErrorMsg.show(game, ErrorMsg.ERR_TIMEOUT_GET_GAME_CENTER_URL, callback());
        BaseDialogActivity dialog = Robolectric.buildActivity(BaseDialogActivity.class,
            Host.next(BaseDialogActivity.class.getName(), null)).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        // One confirm from the first dialog and one cancel from the second, in that order, and the
        // cancelled dialog finishes.
        assertEquals("[confirm, cancel]", answers.toString());
        assertTrue(dialog.isFinishing());

        // A dialog built from the same intent and destroyed before the game box's start-finish
        // local broadcast is not marked finishing by that broadcast.
        BaseDialogActivity closed = Robolectric.buildActivity(BaseDialogActivity.class, retry).setup().destroy().get();
        LocalBroadcastManager.getInstance(game).sendBroadcast(new Intent("com.huawei.gamebox.startfinish"));
        Host.idle();
        assertFalse(closed.isFinishing());
    }

    @Test
    public void aStalledServerTimesOutAndADownloadIsTriedAgain() throws Exception {
        // Listens on an ephemeral loopback port with a backlog of 2, so the test needs no outside
        // network.
        final ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        final List<Socket> accepted = Collections.synchronizedList(new ArrayList<Socket>());
        new Thread(() -> {
            try {
                // Each answer declares Content-Length 4 but the socket is left open, so a 2-byte
                // body stalls the client until it times out. The download takes the first two
                // connections and the key request takes the third.
                for (String body : new String[] {"ab", "abcd", "ab"}) { // the first and last answers stop halfway
                    Socket socket = server.accept();
                    accepted.add(socket);
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\n" + body).getBytes("UTF-8"));
                }
            } catch (IOException e) {
                // closed at the test's end
            }
        }).start();
        final Context app = RuntimeEnvironment.getApplication();
        final List<String> paths = new ArrayList<>();
        // downloadFile blocks, so it runs on its own thread, and join waits at most 20 s for it.
        Thread download = new Thread(() -> new DownloadHttpAgent(app).downloadFile("http://127.0.0.1:" + server.getLocalPort()
            + "/gamebox.apk", app.getFilesDir().getPath(), "stalled.apk", new DownloadListener() {
                @Override
                public void onProgress(int current, int total) {
                }

                @Override
                public void onDownloadFinish(String path) {
                    paths.add(path);
                }

                @Override
                public void onDownloadFailed(int code) {
                    paths.add("failed:" + code);
                }
            }));
        download.start();
        download.join(20000);
        // The key request gets the short third answer, and its callback receives null.
        new ReqTask(result -> paths.add("key:" + result), null, "http://127.0.0.1:" + server.getLocalPort() + "/key").execute();
        // Host.await idles the main looper while it polls, which any callback delivered there
        // needs in order to run.
        assertTrue(Host.await(() -> paths.size() == 2));
        server.close();
        for (Socket socket : accepted) {
            socket.close();
        }
        File file = new File(app.getFilesDir(), "stalled.apk");
        // The download reports success once, with its path and no failure, even though its first
        // attempt stalled.
        assertEquals("[" + file.getPath() + ", key:null]", paths.toString());
        // The file holds only the complete second body, with nothing left over from the stalled
        // first attempt.
        assertEquals("abcd", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    /**
     * Uses a plain Activity so that this init is the only one, made with an unsigned handler.
     */
    private void startInit() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GameServiceSDK.init(game, "YOUR_APP_ID", "YOUR_CP_ID", "p", Host.handler(results, false));
    }

    private DialogCallback callback() {
        return new DialogCallback() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };
    }
}
