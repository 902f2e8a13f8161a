/*
 * Stores crash traces as files under the app's files/crash directory and uploads them later.
 * setCrashHandler installs the given adapter as the process-wide uncaught exception handler.
 * saveCrash writes one log file per call. reportCrash posts each stored file on a new background
 * thread and deletes it once the server returns a body. Files whose upload throws or returns null
 * stay for the next report.
 */
package com.huawei.gameservice.sdk.service.crash;

import android.content.Context;

import com.huawei.gameservice.sdk.CrashHandlerAdapter;
import com.huawei.gameservice.sdk.net.http.HTTPUtil;
import com.huawei.gameservice.sdk.util.ByteUtil;
import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 崩溃日志：保存到 files/crash，之后上报到游戏服务器
 */
public class CrashReportManager {

    private static final String TAG = CrashReportManager.class.getSimpleName();

    private static final String CRASH_DIR = "crash";

    private static CrashReportManager instance;

    public static synchronized CrashReportManager getInstance() {
        if (instance == null) {
            instance = new CrashReportManager();
        }
        return instance;
    }

    /**
     * 设为默认的未捕获异常处理器
     */
    public void setCrashHandler(CrashHandlerAdapter adapter) {
        Thread.setDefaultUncaughtExceptionHandler(adapter);
    }

    /**
     * 保存一份崩溃堆栈
     */
    public void saveCrash(Context context, String trace) {
        // The millisecond timestamp in the name keeps files apart unless two saves fall in the
        // same millisecond.
        FileUtil.writeFile(new File(context.getFilesDir(), CRASH_DIR).getPath(),
                "crash_" + System.currentTimeMillis() + ".log", trace);
    }

    /**
     * 后台上报已保存的崩溃日志，服务器有应答的删除
     */
    public static void reportCrash(final Context context, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // listFiles returns null when the directory does not exist yet, for example before
                // any crash has been saved.
                File[] files = new File(context.getFilesDir(), CRASH_DIR).listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    try {
                        // One request per file, each in its own try, so a failure on one file does
                        // not stop the others.
                        byte[] answer = new HTTPUtil().doPostGZipPool(url, readFile(file), "UTF-8", context);
                        // A null answer keeps the file. A failed delete is only logged, so that
                        // file is sent again on the next report.
                        if (answer != null && !file.delete()) {
                            LogUtil.e(TAG, "delete crash file failed:" + file.getName());
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "report crash failed:" + file.getName(), e);
                    }
                }
            }
        }).start();
    }

    private static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            return new String(ByteUtil.readAll(in), "UTF-8");
        } finally {
            // Closed in finally, so the stream is released even when reading or decoding throws.
            FileUtil.closeStream(in);
        }
    }
}
