/*
 * Times the login notice on the main thread: slide in over 500 ms, stay 3000 ms, slide out over
 * 500 ms, then ask TopNoticeService to remove it. Both later steps are posted to one Handler and
 * timed from the call to showLoginNotice.
 */
package com.huawei.gameservice.sdk.service.topnotice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * 登录提示的动画：从顶部滑入，停留约3秒，滑出后移除提示窗
 */
public class TopNoticeAnimController {

    private static final String TAG = TopNoticeAnimController.class.getSimpleName();
    private static final long ANIM_MILLIS = 500L;
    private static final long STAY_MILLIS = 3000L;
    private static TopNoticeAnimController instance;

    /**
     * Bound to the main looper, so the posted slide-out and removal run on the UI thread whichever
     * thread schedules them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TopNoticeAnimController getInstance() {
        if (instance == null) {
            instance = new TopNoticeAnimController();
        }
        return instance;
    }

    // vertical slide by the view's own height
    private static Animation slide(float fromY, float toY) {
        // Values are fractions of the view's own height: -1 puts it fully above its laid-out
        // position, and 0 puts it in place.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_MILLIS);
        // Holds the end position, so after sliding out the notice stays off-screen until it is
        // removed.
        animation.setFillAfter(true);
        return animation;
    }

    public void showLoginNotice(final Activity activity, final View notice) {
        LogUtil.d(TAG, "show the login notice");
        notice.startAnimation(slide(-1.0F, 0.0F));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires at 3500 ms: 500 ms in plus 3000 ms stay.
                notice.startAnimation(slide(0.0F, -1.0F));
            }
        }, ANIM_MILLIS + STAY_MILLIS);
        // removed by time (not by animation end), so it also goes when no frame is drawn
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires at 4000 ms, once the 500 ms slide-out has run. Nothing cancels these
                // posts, so two quick calls schedule two removals.
                TopNoticeService.getInstance().removeLoginNotice(activity);
            }
        }, ANIM_MILLIS + STAY_MILLIS + ANIM_MILLIS);
    }
}
