/*
 * Sends gzip-compressed POST bodies over a shared pooled HTTP client and returns the response body
 * as bytes, decompressing it when the response declares gzip encoding. doPostGZipPool gets a
 * client from the DataHttpConnectionManager singleton and tags the request through addHeaders. It
 * then executes the request and hands the response to parseHttpResponse, and finally aborts the
 * request. The last request started is kept in an instance field so abort() can cancel it, so each
 * instance tracks one request at a time.
 */
package com.huawei.gameservice.sdk.net.http;

import android.content.Context;

import com.huawei.gameservice.sdk.net.http.pool.DataHttpConnectionManager;
import com.huawei.gameservice.sdk.util.ByteUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HTTPUtil {

    private static final String TAG = HTTPUtil.class.getSimpleName();

    private static final String USER_AGENT_ANDROID = "Android/1.0";

    private static final String MIME_GZIP = "x-gzip";

    /**
     * Connect and socket-read timeouts in milliseconds, which doPostGZipPool applies to each
     * request; the no-argument constructor keeps 18 s and 10 s.
     */
    private int connTimeout = 18000;

    private int soTimeout = 10000;

    /**
     * The most recent request started by doPostGZipPool, kept so abort() can cancel it; it is null
     * until the first post.
     */
    private HttpRequestBase request;

    public HTTPUtil() {
        connTimeout = 18000;
        soTimeout = 10000;
    }

    public HTTPUtil(final int connTimeout, final int soTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = soTimeout;
    }

    /**
     * Add request headers
     */
    protected static void addHeaders(final HttpRequest request) {
        // GET requests are labelled as JSON. POST bodies are sent gzip-compressed, so POSTs
        // declare application/x-gzip with gzip content encoding. Other request types get only the
        // User-Agent.
        if (request instanceof HttpGet) {
            request.addHeader("Content-Type", "text/json");
        } else if (request instanceof HttpPost) {
            request.addHeader("Content-Type", "application/" + HTTPUtil.MIME_GZIP);
            request.addHeader("Content-Encoding", "gzip");
        }

        request.addHeader("User-Agent", HTTPUtil.USER_AGENT_ANDROID);
    }

    /**
     * Reads the whole entity into a byte array in 1 KB chunks. A missing entity yields an empty
     * array, and an IOException while reading yields null. Any other exception yields whatever
     * bytes were read before it. The stream is closed and the entity consumed in every case.
     */
    private static byte[] parseHttpResponse(final HttpResponse httpResponse) {
        final HttpEntity entity = httpResponse.getEntity();
        if (entity == null) {
            return new byte[0];
        }

        ByteUtil tmp = new ByteUtil();
        BufferedInputStream bin = null;
        try {
            Header ceheader = entity.getContentEncoding();
            String ceStr = ceheader == null ? null : ceheader.getValue();

            // Only the exact values gzip or z trigger decompression; any other content encoding is
            // read as raw bytes.
            if (ceStr != null && (ceStr.equals("gzip") || ceStr.equals("z"))) {
                bin = new BufferedInputStream(new GZIPInputStream(entity.getContent()));
            } else {
                bin = new BufferedInputStream(entity.getContent());
            }

            byte[] buffer = new byte[1024];
            int len;
            while ((len = bin.read(buffer)) != -1) {
                tmp.writeBytes(buffer, len);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "parseHttpResponse IOException", e);
            return null;
        } catch (Exception e) {
            LogUtil.e(TAG, "parseHttpResponse Exception", e);
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "bin.close() exception", e);
                }
            }
            // Consuming the entity drains whatever remains of the body so its pooled connection
            // can be reused.
            try {
                entity.consumeContent();
            } catch (IOException e) {
                LogUtil.e(TAG, "entity.consumeContent() exception", e);
            }
        }

        return tmp.getBytes();
    }

    /**
     * Use http connection pool
     */
    public final byte[] doPostGZipPool(String url, String postData,
                                       String encoding, Context context)
            throws ClientProtocolException, ConnectException, IOException {
        DefaultHttpClient httpClient = null;
        byte[] bytes = null;
        HttpPost httppost = null;

        try {
            // use connection pool
            DataHttpConnectionManager connectionManager =
                    DataHttpConnectionManager.getInstance(context);
            // Each call builds a new client over the shared pool; the app's package name becomes
            // the domainName that the keep-alive strategy compares target hosts against.
            httpClient = (DefaultHttpClient) connectionManager.getHttpClient(context.getPackageName());

            httppost = new HttpPost(url);

            HTTPUtil.addHeaders(httppost);
            // Stored before execute so that abort() on this instance can cancel the request while
            // it is in flight.
            request = httppost;

            // Timeouts go on the request's own params, leaving the pool's shared params untouched.
            HttpParams params = httppost.getParams();
            HttpConnectionParams.setConnectionTimeout(params, connTimeout);
            HttpConnectionParams.setSoTimeout(params, soTimeout);
            HttpProtocolParams.setUserAgent(params, HTTPUtil.USER_AGENT_ANDROID);
            // Up to 3 retries, including requests whose body was already sent.
            httpClient
                    .setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
                            3, true));

            // The body is encoded with the caller's charset, then gzipped to match the
            // Content-Encoding header set by addHeaders; an unknown charset name raises an
            // IOException.
            ByteArrayEntity shce = new ByteArrayEntity(
                    GZIPUtil.gzipData(postData.getBytes(encoding)));
            httppost.setEntity(shce);
            // The response is read completely here, before the finally block aborts the request.
            bytes = parseHttpResponse(httpClient.execute(httppost));
        } catch (ClientProtocolException e) {
            LogUtil.e(TAG, "doPost exception", e);
            throw e;
        } finally {
            try {
                // The abort runs whether execution succeeded or failed, and any error it raises is
                // ignored.
                if ((httppost != null) && (!httppost.isAborted())) {
                    httppost.abort();
                }
            } catch (Exception e) {
            }
        }

        return bytes;
    }

    /**
     * Abort
     */
    public final void abort() {
        // Does nothing if no request was started or it is already aborted; an error while aborting
        // is logged, not thrown.
        if (request != null) {
            try {
                if (!request.isAborted()) {
                    request.abort();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "request.abort exception", e);
            }
        }
    }
}
