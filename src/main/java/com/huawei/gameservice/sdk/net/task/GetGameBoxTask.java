/*
 * Runs one game-box request off the main thread as an AsyncTask: doInBackground calls excute,
 * which repeats callStore and reports each attempt until it gets a result that is not worth
 * retrying. callStore checks connectivity, builds the body, posts it through doPost and turns each
 * exception into a numeric response code; doPost decodes the UTF-8 bytes and parseResponse fills
 * the response from JSON. The final response is kept in the response field and, on the UI thread,
 * goes either to a TaskListener or to the IGetGameBoxCallBack. cancelTask uses the httpUtil field
 * that doPost sets to abort a request still in flight.
 */
package com.huawei.gameservice.sdk.net.task;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.gameservice.sdk.support.EventReporter;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxResp;
import com.huawei.gameservice.sdk.net.http.HTTPUtil;
import com.huawei.gameservice.sdk.net.listener.IGetGameBoxCallBack;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGameBoxTask extends AsyncTask<GetGameBoxReq, Void, GetGameBoxResp>
{
  private static final int RETRY_TIMES = 3;
  private static final String TAG = "GetGameBoxTask";
  private IGetGameBoxCallBack callback = null;
  private Context mContext;
  private TaskListener onPostExecuteListener;
  private GetGameBoxReq request = null;
  private GetGameBoxResp response = null;
  /**
   * Attempt counter read and post-incremented by the loop condition in excute, and also written
   * into every error log line.
   */
  private int retryTimes = 0;
  /**
   * Replaced on every doPost attempt and shared with cancelTask, which may run on another thread,
   * so an abort reaches the connection currently in use.
   */
  private HTTPUtil httpUtil = null;
  /**
   * Base address; callStore appends the API path to it on every attempt.
   */
  private String url = "https://gameservice.example/gameserver/";

  public GetGameBoxTask(GetGameBoxReq request, IGetGameBoxCallBack callback, Context context)
  {
    this.request = request;
    this.callback = callback;
    this.mContext = context;
  }

  private GetGameBoxResp callStore()
  {
    GetGameBoxResp storeresponse = new GetGameBoxResp();
    try
    {
      // Stamped before the connectivity check so the per-attempt report measures the whole
      // attempt, including the offline path.
      this.request.reqTime = System.currentTimeMillis();
      boolean isConnected = ResourceUtil.isNetworkConnected(this.mContext);
      if (!isConnected)
      {
        // Offline attempts get NETWORK_ERROR without any network call; because excute retries only
        // ERROR and TIMEOUT, being offline ends the loop after one attempt.
        storeresponse.setResponseCode(GetGameBoxResp.NETWORK_ERROR);
      }
      else
      {
        String localUrl = this.url + GetGameBoxReq.API;
        String httpBody = this.request.genBody(this.mContext);
        storeresponse = doPost(storeresponse, localUrl, httpBody);
      }
    }
    catch (SocketTimeoutException e)
    {
      // The timeout and connect exceptions are IOException subclasses, so they must be caught
      // before the IOException clause or Java rejects the code; timeouts map to TIMEOUT, refused
      // connections to NETWORK_ERROR, other I/O failures to ERROR.
      setResponseCode(storeresponse, GetGameBoxResp.TIMEOUT);
      LogUtil.e(TAG, "invoke Store tiemout, method:" + this.request.method_ + " , retryTimes:" + this.retryTimes);
    }
    catch (ConnectTimeoutException e)
    {
      setResponseCode(storeresponse, GetGameBoxResp.TIMEOUT);
      LogUtil.e(TAG, "invoke Store tiemout, method:" + this.request.method_ + ", retryTimes:" + this.retryTimes);
    }
    catch (ConnectException e)
    {
      setResponseCode(storeresponse, GetGameBoxResp.NETWORK_ERROR);
      LogUtil.e(TAG, "invoke Store tiemout, method:" + this.request.method_ + ", retryTimes:" + this.retryTimes);
    }
    catch (ClientProtocolException e)
    {
      setResponseCode(storeresponse, GetGameBoxResp.ERROR);
      LogUtil.e(TAG, "invoke Store error ClientProtocolException, method:" + this.request.method_ + ", retryTimes:" + this.retryTimes);
    }
    catch (IllegalArgumentException e)
    {
      setResponseCode(storeresponse, GetGameBoxResp.REQ_PARAM_ERROR);
      LogUtil.e(TAG, "invoke Store error IllegalArgumentException, method:" + this.request.method_ + ", retryTimes:" + this.retryTimes);
    }
    catch (IOException ioException)
    {
      setResponseCode(storeresponse, GetGameBoxResp.ERROR);
      LogUtil.e(TAG, "invoke Store error IOException, method:" + this.request.method_ + ", retryTimes:" + this.retryTimes);
    }
    catch (Throwable throwable)
    {
      setResponseCode(storeresponse, GetGameBoxResp.ERROR);
      LogUtil.e(TAG, "invoke Store error Throwable, method:" + this.request.method_ + ", retryTimes:" + this.retryTimes + ", Throwable:" + throwable.toString());
    }
    if (storeresponse == null)
    {
      LogUtil.e(TAG, "callStore, can not get StoreResponseBean, request.method:" + this.request.method_);
      storeresponse = new GetGameBoxResp();
      storeresponse.setResponseCode(GetGameBoxResp.REQ_PARAM_ERROR);
    }
    // Every path, success or failure, gets a response time, which excute needs for its report
    // value.
    storeresponse.setResTime(System.currentTimeMillis());
    return storeresponse;
  }

  private GetGameBoxResp doPost(GetGameBoxResp resp, String postUrl, String body)
    throws ClientProtocolException, ConnectException, IOException, UnsupportedEncodingException
  {
    // A fresh HTTPUtil per attempt, stored before the blocking call so cancelTask can abort this
    // attempt's connection.
    this.httpUtil = new HTTPUtil();
    byte[] responseBytes = this.httpUtil.doPostGZipPool(postUrl, body, "UTF-8", this.mContext);
    if (responseBytes != null)
    {
      String responseText = new String(responseBytes, "UTF-8");
      // A null body or text that is not JSON falls through to ERROR, which excute retries.
      if (StringUtil.isJSONString(responseText))
      {
        resp = parseResponse(responseText, resp);
        return resp;
      }
    }
    resp.setResponseCode(GetGameBoxResp.ERROR);
    LogUtil.e(TAG, "Store response error with request:" + this.request);
    return resp;
  }

  private GetGameBoxResp excute()
  {
    GetGameBoxResp storeresponse;
    do
    {
      // excute never returns null because callStore always returns a response object.
      storeresponse = callStore();
      // Reports one event per attempt: the report value is built from the method, request time and
      // response time, with "|" and the response code appended. Four attempts therefore produce
      // four reports.
      EventReporter.getInstance().report(this.mContext, "15070106", "01", EventReporter.buildReportValue(this.request.method_, this.request.reqTime, storeresponse.getResTime(), this.mContext) + "|" + storeresponse.getResponseCode());
    }
    // retry on general errors and timeouts
    while ((this.retryTimes++ < RETRY_TIMES) && (!isCancelled()) && ((storeresponse.getResponseCode() == GetGameBoxResp.ERROR) || (storeresponse.getResponseCode() == GetGameBoxResp.TIMEOUT)));
    // Saved for notifyResult, which runs later on the UI thread and reads the field instead of the
    // doInBackground result.
    this.response = storeresponse;
    return storeresponse;
  }

  private GetGameBoxResp parseResponse(String json, GetGameBoxResp resp)
  {
    try
    {
      LogUtil.d(TAG, "parseResponse, method:" + this.request.method_);
      JSONObject jsonObject = new JSONObject(json);
      resp.fromJson(jsonObject);
      // OK is set only after fromJson returns normally; on any exception below, the code stays
      // whatever the caller's object already held.
      resp.setResponseCode(GetGameBoxResp.OK);
      return resp;
    }
    catch (JSONException e)
    {
      LogUtil.e(TAG, "parse json error, exception", e);
      return resp;
    }
    catch (IllegalArgumentException e)
    {
      LogUtil.e(TAG, "parse json error, exception", e);
      return resp;
    }
    catch (IllegalAccessException e)
    {
      LogUtil.e(TAG, "parse json error, exception", e);
      return resp;
    }
    catch (InstantiationException e)
    {
      LogUtil.e(TAG, "parse json error, exception", e);
      return resp;
    }
    catch (ClassNotFoundException e)
    {
      LogUtil.e(TAG, "parse json error, exception", e);
    }
    return resp;
  }

  private void setResponseCode(GetGameBoxResp resp, int responseCode)
  {
    if (resp != null)
      resp.setResponseCode(responseCode);
  }

  public void cancelTask(boolean mayInterruptIfRunning)
  {
    // Does nothing once the task has finished or was already cancelled, so calling it twice does
    // no harm.
    if (!isFinished())
    {
      LogUtil.d(TAG, "cancelTask, method:" + this.request.method_);
      if (this.httpUtil != null)
      {
        // Abort comes before cancel so a background thread blocked in doPostGZipPool is woken by
        // the I/O failure rather than waiting for the network.
        this.httpUtil.abort();
        this.httpUtil = null;
      }
      cancel(mayInterruptIfRunning);
    }
  }

  @Override
  protected GetGameBoxResp doInBackground(GetGameBoxReq... requests)
  {
    return excute();
  }

  public boolean isFinished()
  {
    return (getStatus() == AsyncTask.Status.FINISHED) || isCancelled();
  }

  protected void notifyResult()
  {
    // A cancelled task never reaches the callback, and a null response is replaced with an empty
    // object, so the callback always receives a non-null response.
    if ((!isCancelled()) && (this.callback != null))
    {
      if (this.response == null)
      {
        LogUtil.e(TAG, "notifyResult, response is null");
        this.response = new GetGameBoxResp();
      }
      this.callback.notifyResult(this.request, this.response, this.mContext);
    }
  }

  @Override
  protected void onCancelled()
  {
    super.onCancelled();
    // On cancellation only the listener hears about it; the IGetGameBoxCallBack is never called on
    // this path.
    if (this.onPostExecuteListener != null)
      this.onPostExecuteListener.onCancelled(this);
  }

  @Override
  protected void onPostExecute(GetGameBoxResp resp)
  {
    // When a listener is set it takes over completely and notifyResult is not called here.
    if (this.onPostExecuteListener != null)
    {
      this.onPostExecuteListener.onPostExecute(this);
      return;
    }
    notifyResult();
  }

  public void setOnPostExecuteListener(TaskListener listener)
  {
    this.onPostExecuteListener = listener;
  }

  public interface TaskListener
  {
    void onCancelled(GetGameBoxTask task);

    void onPostExecute(GetGameBoxTask task);
  }
}
