/*
 * Holds one process-wide thread-safe connection pool and hands out HTTP clients that share it.
 * getInstance lazily builds the singleton under a class lock. init fills the static params and
 * pool from the static limit and timeout fields, so the setters change the pool only if called
 * before the first getInstance. getHttpClient wraps the shared pool and params in a new client
 * with its own keep-alive rule and retry handler. HTTPUtil.doPostGZipPool reaches the pool through
 * this path.
 */
package com.huawei.gameservice.sdk.net.http.pool;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.util.LogUtil;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * <li>Description:basic encapsulation of http connection
 */
public class DataHttpConnectionManager {

    /**
     * Retry count given to every client from getHttpClient; retries also cover requests that were
     * already sent.
     */
    public static final int REQUEST_RETRY_TIMES = 3;
    static final String TAG = DataHttpConnectionManager.class.getSimpleName();
    /**
     * Created once by init and shared by every client getHttpClient returns, so all of them draw
     * from one pool.
     */
    private static ClientConnectionManager connectionManager;
    /**
     * max connections
     */
    private static int maxTotalConnections = 10;
    /**
     * wait connection timeout
     */
    private static int waitTimeout = 6 * 1000;

    /**
     * HTTP max connections to one host
     */
    private static int maxRouteConnections = 5;

    /**
     * Connect timeout
     */
    private static int connectTimeout = 3 * 1000;

    /**
     * Read timeout
     */
    private static int readTimeout = 6 * 1000;

    /**
     * Defaults shared by the pool and every client, built once in init from the static fields'
     * values at that moment.
     */
    private static HttpParams httpParams;

    /**
     * Lazily created singleton; it stays null until the first getInstance.
     */
    private static DataHttpConnectionManager instance;

    /**
     * Instance by context
     *
     * @param context
     * @return DataHttpConnectionManager
     */
    public static DataHttpConnectionManager getInstance(final Context context) {
        // The class lock makes the null check and init one step, so concurrent first calls still
        // build a single pool.
        synchronized (DataHttpConnectionManager.class) { // lock instance

            if (instance == null) {
                instance = init(context);
            }

            return instance;
        }
    }

    private static DataHttpConnectionManager init(final Context context) {
        // set http connect params
        httpParams = new BasicHttpParams();

        // ConnManagerParams
        ConnManagerParams.setMaxTotalConnections(httpParams, maxTotalConnections);
        // This timeout is how long a caller waits for a free pooled connection, 6 s by default.
        // Callers wait once 10 connections are in use in total, or 5 to one host.
        ConnManagerParams.setTimeout(httpParams, waitTimeout);
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(maxRouteConnections);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);

        // Client defaults of 3 s to connect and 6 s to read; HTTPUtil sets its own values on each
        // request.
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, readTimeout);

        // scheme
        SchemeRegistry registry = new SchemeRegistry();
        // Only http on port 80 and https on 443 are registered with the pool.
        registry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));

        connectionManager = new ThreadSafeClientConnManager(httpParams,
                registry);

        return new DataHttpConnectionManager();
    }

    /**
     * These setters write the statics that init reads; once the singleton exists they no longer
     * change the pool that was built.
     */
    public static void setConnectTimeout(final int timeout) {
        connectTimeout = timeout;
    }

    public static void setMaxRouteConnections(final int max) {
        maxRouteConnections = max;
    }

    public static void setMaxTotalConnection(final int max) {
        maxTotalConnections = max;
    }

    public static void setReadTimeout(final int timeout) {
        readTimeout = timeout;
    }

    public static void setWaitTimeout(final int timeout) {
        waitTimeout = timeout;
    }

    public ClientConnectionManager getClientConnectionManager() {
        return DataHttpConnectionManager.connectionManager;
    }

    public HttpClient getHttpClient(final String domainName) {
        // A new client per call, but all share connectionManager and httpParams, which stay null
        // until getInstance has run.
        DefaultHttpClient httpClient = new DefaultHttpClient(
                connectionManager, httpParams);

        httpClient.setKeepAliveStrategy(new KeepAliveStrategy() {

            @Override
            public long getKeepAliveDuration(final HttpResponse response,
                                             final HttpContext context) {
                // A Keep-Alive header such as timeout=5 gives 5 * 1000 = 5000 ms. An unparsable
                // number is logged and the next element is tried.
                HeaderElementIterator it = new BasicHeaderElementIterator(
                        response.headerIterator(HTTP.CONN_KEEP_ALIVE));

                while (it.hasNext()) {
                    HeaderElement he = it.nextElement();
                    String param = he.getName();
                    String value = he.getValue();

                    if (value != null && "timeout".equalsIgnoreCase(param)) {
                        try {
                            return Long.parseLong(value) * 1000;
                        } catch (NumberFormatException e) {
                            LogUtil.e(TAG, "Long.parseLong exception", e);
                        }
                    }
                }

                // Without a usable header, a connection to a target host whose name matches
                // domainName, ignoring case, is kept for 60 s. Any other host, or an empty
                // domainName, gets 30 s.
                HttpHost host = (HttpHost) context
                        .getAttribute(ExecutionContext.HTTP_TARGET_HOST);

                if (!TextUtils.isEmpty(domainName)) {
                    if (domainName.equalsIgnoreCase(host.getHostName())) {
                        return 60 * 1000;
                    }

                    return 30 * 1000;
                }

                return 30 * 1000;
            }
        });

        // Retries up to 3 times, even after the request was sent.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
                REQUEST_RETRY_TIMES, true));

        return httpClient;
    }

    /**
     * <li>Description:KeepAliveStrategy
     */
    static class KeepAliveStrategy implements ConnectionKeepAliveStrategy {

        /**
         * Base strategy that returns 0; getHttpClient subclasses it anonymously and overrides this
         * with the header-based rule.
         */
        public long getKeepAliveDuration(final HttpResponse response,
                                         final HttpContext context) {

            return 0;
        }

    }

}
