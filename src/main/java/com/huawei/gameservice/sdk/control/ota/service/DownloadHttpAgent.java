/*
 * Downloads a URL into a private app file, making up to three attempts, and reports progress,
 * success or a numeric error through a DownloadListener. downloadFile checks connectivity, resets
 * the error state and calls httpGet repeatedly. Each httpGet opens the connection and streams 1 KB
 * chunks to the file. In its finally block it converts the HTTP status into an error code and
 * calls cancel. The connection and streams are fields shared by httpGet and cancel, and
 * responseCode carries the last error from httpGet back to downloadFile.
 */
package com.huawei.gameservice.sdk.control.ota.service;

import android.content.Context;

import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP文件下载
 *
 */
public class DownloadHttpAgent {
  private static final String TAG = "DownloadHttpAgent";

  /**
   * Applied separately to connecting and to each read, so one stalled read fails after 5 seconds.
   */
  private static final int TIMEOUT_MILLIS = 5000;
  /**
   * Total attempts per downloadFile call, counting the first one.
   */
  private static final int MAX_RETRY_TIMES = 3;

  /**
   * Values passed to DownloadListener.onDownloadFailed.
   */
  public static final int COMMON_ERROR = -1;
  public static final int NETWORK_ERROR = 1;
  public static final int CONNECT_TIMEOUT_ERROR = 3;
  public static final int STORAGE_NOT_ENOUGH_ERROR = 4;

  private Context context = null;
  private InputStream fis = null;
  private BufferedInputStream bufferedInputStream = null;
  private FileOutputStream fos = null;
  private HttpURLConnection conn = null;
  /**
   * Last error recorded by httpGet; downloadFile resets it before each download.
   */
  private int responseCode = COMMON_ERROR;

  public DownloadHttpAgent(Context context) {
    this.context = context;
  }

  /**
   * A status of 400 or above, such as 404 or 500, maps to CONNECT_TIMEOUT_ERROR (3). Anything
   * lower, such as 200 or 302, maps to COMMON_ERROR (-1).
   */
  private int getErrorCode(int responseCode) {
    int code = 0;
    LogUtil.d(TAG, "responseCode:" + responseCode);

    if (responseCode >= 400) {
      code = CONNECT_TIMEOUT_ERROR;
    } else {
      code = COMMON_ERROR;
    }

    return code;
  }

  private String httpGet(String url, String path, String fileName, DownloadListener listener) {
    String filePath = null;
    try {
      URL httpUrl = new URL(url);
      conn = (HttpURLConnection) httpUrl.openConnection();
      conn.setConnectTimeout(TIMEOUT_MILLIS);
      conn.setReadTimeout(TIMEOUT_MILLIS);
      // This is -1 when the server sends no length, and that value is then passed to every
      // onProgress call.
      int totalLen = conn.getContentLength();
      fis = conn.getInputStream();
      bufferedInputStream = new BufferedInputStream(fis);
      int curLen = 0;

      filePath = path + "/" + fileName;
      File f = new File(filePath);

      // An existing file is removed first. A failed delete is only logged, and the download
      // carries on.
      if (f.exists() && !f.delete()) {
        LogUtil.e(TAG, filePath + " delete failed");
      }
      // MODE_PRIVATE replaces any earlier content under this name in the app's private file
      // directory.
      fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      byte[] bytes = new byte[1024];
      int len = -1;
      while (true) {
        len = bufferedInputStream.read(bytes);
        if (len == -1) {
          break;
        }
        // A write failure is taken as lack of space: code 4 is recorded and the attempt ends with
        // null. The finally block then leaves that code in place.
        try {
          fos.write(bytes, 0, len);
        } catch (IOException e) {
          LogUtil.e(TAG, "download file exception, no spaces", e);
          responseCode = STORAGE_NOT_ENOUGH_ERROR;
          return null;
        }
        // curLen is cumulative; for example, three full reads give 3072 bytes.
        curLen += len;

        listener.onProgress(curLen, totalLen);
      }

      return filePath;
    } catch (InterruptedIOException e) {
      LogUtil.d(TAG, "download file interrupted");
      filePath = null;
    } catch (IOException e) {
      LogUtil.e(TAG, "download file exception", e);
      filePath = null;
    } finally {
      // Runs on success too, where a 200 status, for example, sets the code to -1. cancel then
      // releases the connection and streams after every attempt.
      if ((conn != null) && (responseCode != STORAGE_NOT_ENOUGH_ERROR)) {
        try {
          responseCode = getErrorCode(conn.getResponseCode());
        } catch (IOException e) {
          LogUtil.e(TAG, "get the responseCode exception", e);
        }
      }
      cancel();
    }

    return filePath;
  }

  /**
   * Can also be called from outside httpGet to end the current transfer. The stream fields are
   * closed but not cleared.
   */
  public void cancel() {
    LogUtil.i(TAG, "destroy the connection");
    if (conn != null) {
      conn.disconnect();
      conn = null;
    }

    FileUtil.closeStream(bufferedInputStream);
    FileUtil.closeStream(fis);
    FileUtil.closeStream(fos);
  }

  public String downloadFile(String url, String path, String fileName, DownloadListener listener) {
    String retFilePath = null;

    // Without a listener, nothing is downloaded and null is returned.
    if (listener == null) {
      return retFilePath;
    }

    responseCode = COMMON_ERROR;

    // When offline, no attempt is made and NETWORK_ERROR (1) is reported.
    if (ResourceUtil.isNetworkConnected(context)) {
      // Stops at the first attempt that returns a path. After three nulls, the code left by the
      // attempts is reported.
      for (int i = 0; i < MAX_RETRY_TIMES; i++) {
        retFilePath = httpGet(url, path, fileName, listener);
        if (retFilePath != null) {
          break;
        }
      }
      if (retFilePath != null) {
        LogUtil.d(TAG, "onDownloadFinish");
        listener.onDownloadFinish(retFilePath);
      } else {
        listener.onDownloadFailed(responseCode);
      }
    } else {
      responseCode = NETWORK_ERROR;
      listener.onDownloadFailed(responseCode);
    }

    // Returns the same path given to onDownloadFinish, or null after a failure.
    return retFilePath;
  }
}
