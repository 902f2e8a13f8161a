/*
 * Shows a one-time login notice for each user name as an overlay window across the top of the
 * screen. showLoginNotice adds the window, captures the strip of the activity under it with
 * myShot, blurs it into the notice background through FastBlurUtil, and then hands the notice view
 * to TopNoticeAnimController. The shared isPortrait flag must be set before myShot runs, because
 * it chooses which strip is captured. removeLoginNotice detaches the window and clears the
 * loginNotice field.
 */
package com.huawei.gameservice.sdk.service.topnotice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.huawei.gameservice.sdk.support.AppInstallManager;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.util.DisplayUtil;
import com.huawei.gameservice.sdk.view.floatwindow.LoginFloatWindow;

public class TopNoticeService
{
  private static final String TAG = "BuoySDK_TopNotice";
  private static final float WIDTH_PARM1 = 0.125F;
  private static final float WIDTH_PARM2 = 0.75F;
  private static TopNoticeService instance;
  /**
   * Written by showLoginNotice and read by myShot, so the captured strip matches the window width
   * chosen for the current orientation.
   */
  private boolean isPortrait;
  private LoginFloatWindow loginNotice;

  public static synchronized TopNoticeService getInstance()
  {
    if (instance == null)
    {
      instance = new TopNoticeService();
    }
      return instance;
  }

  // Captures the strip of the activity window that lies under the notice
  private Bitmap myShot(Activity activity)
  {
    Bitmap bitmap = null;
    try
    {
      View decorView = activity.getWindow().getDecorView();
      decorView.buildDrawingCache();
      Rect rect = new Rect();
      decorView.getWindowVisibleDisplayFrame(rect);
      // Starts below the status bar taken from the visible frame, plus the action bar height when
      // one is present.
      int top = rect.top;
      Display display = activity.getWindowManager().getDefaultDisplay();
      if (activity.getActionBar() != null)
        top += activity.getActionBar().getHeight();
      int width = display.getWidth();
      decorView.setDrawingCacheEnabled(true);
      // Portrait takes the full width; landscape takes the centered 75%, starting at 12.5%. For
      // example, width 2000 gives x 250 and width 1500, matching params.width.
      if (this.isPortrait)
        bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), 0, top, width, DisplayUtil.dipToPx(activity, 60.0F));
      else
        bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), (int)(width * WIDTH_PARM1), top, (int)(width * WIDTH_PARM2), DisplayUtil.dipToPx(activity, 60.0F));
      decorView.destroyDrawingCache();
    }
    catch (Exception e)
    {
      LogUtil.e(TAG, "myShot exception:", e);
    }
    // Null on any failure, which makes the caller show the notice without a blur.
    return bitmap;
  }

  public void removeLoginNotice(Context context)
  {
    // Does nothing when no notice is showing; the field is cleared only when removeView succeeds.
    if ((context != null) && (this.loginNotice != null))
      try
      {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(this.loginNotice);
        this.loginNotice = null;
        return;
      }
      catch (Exception e)
      {
        LogUtil.e(TAG, "removeLoginNotice exception:", e);
      }
  }

  public void showLoginNotice(Activity activity, String userName)
  {
    View result = null;
    if (StringUtil.isNull(userName))
    {
      LogUtil.e(TAG, "userName is null");
      return;
    }

    // The notice appears only the first time a user name logs in; saveLoginUser below records that
    // it was shown.
    boolean isFirstLogin = AppInstallManager.getInstance().isFirstLogin(userName);
    if (!isFirstLogin)
    {
      LogUtil.w(TAG, "the login notice has showned before");
      return;
    }

    if ((activity != null) && (!activity.isFinishing()))
      try
      {

        Context context = activity.getApplicationContext();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.loginNotice = new LoginFloatWindow(activity, userName);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_TOAST, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSPARENT);
        // Top and horizontal center; together with the landscape width of 75% this centers the
        // window over the strip that myShot captures.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.x = 0;
        params.y = 0;
        int width = DisplayUtil.getScreenWidth(context);
        // In portrait the window spans the full screen width; otherwise it takes 75% of it.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
          this.isPortrait = true;
          params.width = width;
        }
        else {
          this.isPortrait = false;
          params.width = (int)(WIDTH_PARM2 * width);
        }
        params.height = DisplayUtil.dipToPx(activity, 60.0F);
        windowManager.addView(this.loginNotice, params);
        LogUtil.d(TAG, "end showNotice");
        View bg = this.loginNotice.getBackgroundView();
        result = this.loginNotice.getNoticeView();
        Bitmap bmp = null;
        // The screen capture is attempted only on API 16 or later; older devices show the notice
        // without a blur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          bmp = myShot(activity);
        }
        if (bmp != null)
        {
          TopNoticeFastBlurCallback callback = new TopNoticeFastBlurCallback()
          {
            @Override
            public void afterBlur(Activity activity, final View result) {
              TopNoticeAnimController.getInstance().showLoginNotice(activity, result);
            }
          };
          FastBlurUtil.applyBlur(bmp, bg, activity, result, callback);
        }
        else {
          TopNoticeAnimController.getInstance().showLoginNotice(activity, result);
        }

        // Skipped when an exception is thrown above, so a failed attempt is not recorded and the
        // notice can be tried again on the next login.
        AppInstallManager.getInstance().saveLoginUser(userName);
      }
      catch (Exception e)
      {
        LogUtil.e(TAG, "showAsyncLoginNotice exception:", e);
        // On failure the notice view is hidden and the window removed so no half-built overlay
        // stays on screen.
        if (result != null) {
          result.setVisibility(View.GONE);
        }
        removeLoginNotice(activity);
      }
  }

  /**
   * Empty base class; showLoginNotice overrides afterBlur to start the notice animation once the
   * blur is done.
   */
  static class TopNoticeFastBlurCallback
    implements FastBlurUtil.FastBlurCallback
  {
    @Override
    public void afterBlur(Activity activity, View result)
    {
    }
  }
}
