/*
 * Blurs an already captured screen bitmap into a view's background. applyBlur defers the work
 * until the view is about to draw, so its measured size and position are known; blur then draws
 * the bitmap at half size, blurs it and sets the result as the view's background. The callback
 * runs afterwards whether or not the blur succeeded.
 */
package com.huawei.gameservice.sdk.service.topnotice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.gameservice.sdk.util.LogUtil;

public class FastBlurUtil
{
  private static final int RADIUS = 10;
  private static final float SCALE_FACTOR = 2.0F;
  static final String TAG = FastBlurUtil.class.getSimpleName();

  // Blurs the background once the view has been measured, then notifies the callback
  public static void applyBlur(final Bitmap bmp, final View bg, final Activity activity, final View result, final FastBlurCallback callback)
  {
    bg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
    {
      @Override
      public final boolean onPreDraw()
      {
        try
        {
          // The listener removes itself first so the blur runs only on the first pre-draw pass,
          // not on every frame.
          bg.getViewTreeObserver().removeOnPreDrawListener(this);
          bg.buildDrawingCache();
          FastBlurUtil.blur(bmp, bg, activity);
        }
        catch (Exception e)
        {
          LogUtil.e(FastBlurUtil.TAG, "blur Exception:", e);
        }
        // Called even after an exception, so the notice is still shown, only without a blurred
        // background.
        if (callback != null)
          callback.afterBlur(activity, result);
        return true;
      }
    });
  }

  static void blur(Bitmap bmp, View bg, Activity activity)
  {
    // Skips unmeasured views; for example, a 1080x180 view gives a 540x90 overlay bitmap.
    if ((bg.getMeasuredWidth() > 0) && (bg.getMeasuredHeight() > 0))
    {
      Bitmap overlay = Bitmap.createBitmap((int)(bg.getMeasuredWidth() / SCALE_FACTOR), (int)(bg.getMeasuredHeight() / SCALE_FACTOR), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(overlay);
      // Translating before scaling moves the source by half the view's offset, so the part of the
      // bitmap under the view lands at the overlay's origin after the 0.5 scale.
      canvas.translate(-bg.getLeft() / SCALE_FACTOR, -bg.getTop() / SCALE_FACTOR);
      canvas.scale(1.0F / SCALE_FACTOR, 1.0F / SCALE_FACTOR);
      Paint paint = new Paint();
      // Smooths the downscaled bitmap.
      paint.setFlags(Paint.FILTER_BITMAP_FLAG);
      canvas.drawBitmap(bmp, 0.0F, 0.0F, paint);
      // A radius of 10 on the half-size bitmap blurs about twice as far relative to the full-size
      // view.
      Bitmap bitmap = new FastBlur().doBlur(overlay, RADIUS, true);
      BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
      bg.setBackground(drawable);
    }
  }

  public interface FastBlurCallback
  {
    void afterBlur(Activity activity, View view);
  }
}
