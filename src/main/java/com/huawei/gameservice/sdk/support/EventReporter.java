/*
 * Formats event parameters as pipe-separated strings and reports events only by logging them.
 * report ignores its Context. buildParams and buildReportValue just build strings for callers to
 * pass on.
 */
package com.huawei.gameservice.sdk.support;

import android.content.Context;

import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * 事件上报：每个事件写一行日志（统计服务不在本工程内）
 */
public class EventReporter {

    private static final String TAG = EventReporter.class.getSimpleName();

    private static EventReporter instance;

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * 上报一个事件
     *
     * @param eventId 事件ID
     * @param type    事件类型
     * @param value   事件内容
     */
    public void report(Context context, String eventId, String type, String value) {
        LogUtil.i(TAG, "event " + eventId + " type " + type + ": " + value);
    }

    /**
     * 公共参数：包名|版本名，withTime为true时再加上当前时间
     */
    public String buildParams(boolean withTime) {
        String params = DeviceUtil.getPackageName() + "|" + DeviceUtil.getVersion();
        // For example, package com.game and version 1.0 give com.game|1.0, with |<current millis>
        // appended when withTime is set.
        return withTime ? params + "|" + System.currentTimeMillis() : params;
    }

    /**
     * 网络请求的上报内容：包名|版本名|方法|耗时(ms)
     */
    public static String buildReportValue(String method, long reqTime, long resTime, Context context) {
        // Duration is the response time minus the request time, so 1200 and 1450 give 250. The
        // value is not clamped, so swapped times give a negative number.
        return ResourceUtil.getReportPrefix(context) + "|" + method + "|" + (resTime - reqTime);
    }
}
