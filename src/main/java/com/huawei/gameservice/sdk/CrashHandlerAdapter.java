/*
 * Chains an uncaught-exception handler: the stack trace is rendered to a string once, given to the
 * game's GameCrashHandler, saved through CrashReportManager, and then the exception goes on to the
 * previous default handler.
 */
package com.huawei.gameservice.sdk;

import android.content.Context;

import com.huawei.gameservice.sdk.control.GameCrashHandler;
import com.huawei.gameservice.sdk.service.crash.CrashReportManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：堆栈交给游戏、保存到文件，再交给原来的默认处理器
 */
public class CrashHandlerAdapter implements Thread.UncaughtExceptionHandler {

    private final GameCrashHandler handler;

    private final Context context;

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandlerAdapter(GameCrashHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
        // This is read when the adapter is built, so the handler it chains to is whatever default
        // was set before this adapter was installed.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        String trace = writer.toString();
        handler.onCrash(trace);
        CrashReportManager.getInstance().saveCrash(context, trace);
        // When no default existed, the crash ends here after it has been reported and saved.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
