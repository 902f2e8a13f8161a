/*
 * Builds an Intent for the "com.huawei.appmarket.ext.public" action aimed at the
 * com.huawei.gamebox package, carrying a thirdId and an openStr extra, and starts it as an
 * activity when a Context was supplied.
 */
package com.huawei.gameservice.sdk.service;

import android.content.Context;
import android.content.Intent;

public class ExtPublicProxy
{
  private static final String OPEN_BUOY_MY_OPERSTR = "{\"openId\":\"21\"}";
  private static final String OPEN_INTERFACE_NAME = "com.huawei.appmarket.ext.public";
  private static final String THIRD_ID = "YOUR_THIRD_ID";
  private Context mContext = null;
  private EXT_PUBLIC_OPEN_TYPE mOpenType;

  public ExtPublicProxy(Context context, EXT_PUBLIC_OPEN_TYPE openType, String openStr)
  {
    this.mContext = context;
    this.mOpenType = openType;
  }

  public ExtPublicProxy(EXT_PUBLIC_OPEN_TYPE openType)
  {
    this.mOpenType = openType;
  }

  public ExtPublicProxy(EXT_PUBLIC_OPEN_TYPE openType, String openStr)
  {
    this.mOpenType = openType;
  }

  private String createOpenStr()
  {
    // Only OPEN_TYPE_MY produces a JSON open string; every other type sends an empty string.
    String str = "";
    if (this.mOpenType == EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_MY)
      str = OPEN_BUOY_MY_OPERSTR;
    return str;
  }

  public Intent createIntent()
  {
    Intent intent = new Intent(OPEN_INTERFACE_NAME);
    intent.setPackage("com.huawei.gamebox");
    intent.putExtra("thirdId", THIRD_ID);
    intent.putExtra("openStr", createOpenStr());
    return intent;
  }

  public void send()
  {
    // Two of the constructors take no Context, so send is a no-op for those objects and callers
    // must use createIntent themselves.
    if (this.mContext != null)
    {
      Intent intent = createIntent();
      this.mContext.startActivity(intent);
    }
  }

  public enum EXT_PUBLIC_OPEN_TYPE
  {
    OPEN_TYPE_MY, OPEN_TYPE_INFOR, OPEN_TYPE_WEBVIEW, OPEN_TYPE_EARNPOINT;
  }
}
