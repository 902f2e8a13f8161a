/*
 * Runs one HTTP GET off the main thread and hands the body to a Delegate on the main thread.
 * doInBackground appends buildQuery's encoded parameters to the base URL and returns null for any
 * status other than 200 or for any exception. onPostExecute passes that result, null or text, to
 * the delegate.
 */
package com.huawei.gb.huawei.net;

import android.os.AsyncTask;

import com.huawei.gameservice.sdk.util.ByteUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 后台GET请求，结果（失败为null）在主线程交给Delegate
 */
public class ReqTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = ReqTask.class.getSimpleName();

    private static final int TIMEOUT_MILLIS = 10000;

    private final Delegate delegate;

    private final Map<String, String> params;

    private final String url;

    public ReqTask(Delegate delegate, Map<String, String> params, String url) {
        this.delegate = delegate;
        this.params = params;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url + buildQuery()).openConnection();
            // Only the read timeout is set here; the connect timeout stays at the connection
            // default.
            conn.setReadTimeout(TIMEOUT_MILLIS);
            // getResponseCode sends the request; any code but 200, including other 2xx codes,
            // yields null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "request failed, code:" + conn.getResponseCode() + ", url:" + url);
                return null;
            }
            byte[] body;
            InputStream in = conn.getInputStream();
            try {
                body = ByteUtil.readAll(in);
            } finally {
                in.close();
            }
            LogUtil.i(TAG, "request done, url:" + url);
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(body, "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "request error, url:" + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // 参数拼成查询串（URL编码），没有参数时为空
    private String buildQuery() throws Exception {
        if (params == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The first pair gets '?' and later pairs get '&', so {a=1, b=x y} gives "?a=1&b=x+y",
            // in the map's iteration order.
            builder.append(builder.length() == 0 ? '?' : '&')
                    .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread; AsyncTask skips it when the task was cancelled.
        delegate.execute(result);
    }

    /**
     * 请求结果回调
     */
    public interface Delegate {
        void execute(String result);
    }
}
