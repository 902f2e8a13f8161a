/*
 * Callback contract that hands a finished game-box request, its parsed response and the caller's
 * context back to the requester.
 */
package com.huawei.gameservice.sdk.net.listener;

import android.content.Context;

import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxResp;

public interface IGetGameBoxCallBack
{
  void notifyResult(GetGameBoxReq request, GetGameBoxResp response, Context context);
}
