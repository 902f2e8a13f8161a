/*
 * Wraps android.util.Log so that every tag is the shared prefix followed by the caller's class
 * name, for example "GameServiceSDK_FileUtil". A single static switch, off by default and changed
 * only by setLog, governs just the debug-level methods d and ept; e, i and w always write. A null
 * message is replaced with the text "null" before it reaches the platform logger.
 */
package com.huawei.gameservice.sdk.util;

import android.util.Log;

/**
 * 日志信息的管理类。
 *
 */
public class LogUtil {

    /**
     * 日志标识。
     */
    public static final String TAG = "GameServiceSDK_";

    // 是否打印日志
    private static boolean isLog = false;

    /**
     * 打印调试日志，需要先调用{@link #setLog(boolean)}将日志输出开关设置成true。
     *
     * @param className 调用方的类名。
     * @param msg       将要打印的的日志信息。
     */
    public static void d(String className, String msg) {
        if (msg == null) {
            msg = "null";
        }
        // The message is normalised first, but nothing is written unless setLog(true) has been
        // called somewhere in the process.
        if (LogUtil.isLog) {
            Log.d(TAG + className, msg);
        }
    }

    /**
     * 打印日志。
     *
     * @param className 调用方的类名。
     * @param msg       将要打印的的日志信息。
     */
    public static void e(String className, String msg) {
        if (msg == null) {
            msg = "null";
        }
        // Error logging ignores isLog, so failures such as those FileUtil reports appear even when
        // debug output is off.
        Log.e(TAG + className, msg);
    }

    /**
     * 打印日志。
     *
     * @param className 调用方的类名。
     * @param msg       消息。
     * @param e         异常信息。
     */
    public static void e(String className, String msg, Exception e) {
        if (msg == null) {
            msg = "null";
        }
        Log.e(TAG + className, msg, e);
    }

    /**
     * 打印日志。
     *
     * @param className 调用方的类名。
     * @param msg       消息。
     * @param t         Throwable扩展异常信息。
     */
    public static void e(String className, String msg, Throwable t) {
        if (msg == null) {
            msg = "null";
        }
        Log.e(TAG + className, msg, t);
    }

    /**
     * 打印堆栈信息。
     *
     * @param className 调用方的类名。
     * @param ex        异常信息。
     */
    public static void ept(String className, Exception ex) {
        if (isLog) {
            // The exception is rendered with Log.getStackTraceString and logged at debug level,
            // under the same switch as d.
            Log.d(TAG + className, Log.getStackTraceString(ex));
        }
    }

    /**
     * 打印日志。
     *
     * @param className 调用方的类名。
     * @param msg       将要打印的的日志信息。
     */
    public static void i(String className, String msg) {
        if (msg == null) {
            msg = "null";
        }
        // Info logging is unconditional, so checkHash always records which file it is checking.
        Log.i(TAG + className, msg);
    }

    /**
     * 设置日志打印开关，默认是关闭的，设置成true时将会打印日志。
     *
     * @param b 日志开关。true打印日志，false不打印日志。
     */
    public static void setLog(boolean b) {
        // The flag is static, so changing it affects every caller of LogUtil at once.
        LogUtil.isLog = b;
    }

    /**
     * 打印日志。
     *
     * @param className 调用方的类名。
     * @param msg       将要打印的的日志信息。
     */
    public static void w(String className, String msg) {
        if (msg == null) {
            msg = "null";
        }
        Log.w(TAG + className, msg);
    }
}
