/*
 * Owns the single floating icon over the game activity. The game sets a wish flag, canShow
 * combines it with login state and whether an icon exists, show builds an icon with a red badge
 * and adds it to the activity's window, and hide removes it. The badge flag is kept apart from the
 * view, so it survives hide and show.
 */
package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.gameservice.sdk.service.ExtPublicProxy;
import com.huawei.gameservice.sdk.service.topnotice.TopNoticeService;
import com.huawei.gameservice.sdk.util.DisplayUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ResourceUtil;
import com.huawei.gameservice.sdk.view.floatwindow.FloatWindowBadge;
import com.huawei.gameservice.sdk.view.floatwindow.FloatWindowMargins;

/**
 * 浮标（悬浮窗）管理
 */
public class FloatWindowManager {

    private static final String TAG = FloatWindowManager.class.getSimpleName();

    private static FloatWindowManager instance;

    /** 游戏是否要求显示浮标 */
    private boolean visible = false;

    /** 是否显示红点 */
    private boolean badgeVisible = false;

    /** 已添加到窗口的浮标，未显示时为 null */
    private FrameLayout buoyView;

    /**
     * This is the badge inside buoyView. It is set and cleared together with buoyView, so it is
     * null whenever no icon is attached.
     */
    private FloatWindowBadge badge;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Only records the game's wish; nothing is added or removed here.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * True only when the game asked for the icon, a user is logged in and no icon is already
     * attached, which keeps a second view from being added.
     */
    public boolean canShow() {
        return visible && GameStateManager.getInstance().getUserResult() != null && buoyView == null;
    }

    /**
     * Does not check buoyView itself, so callers go through canShow to avoid attaching a second
     * icon.
     */
    public void show(final Activity activity) {
        FrameLayout buoy = new FrameLayout(activity);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(ResourceUtil.getDrawableId(activity, "buoy_icon"));
        int size = DisplayUtil.dipToPx(activity, 48.0F);
        buoy.addView(icon, new FrameLayout.LayoutParams(size, size));

        // 红点
        FloatWindowBadge newBadge = new FloatWindowBadge(activity);
        newBadge.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        newBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
        newBadge.applyMargins(new FloatWindowMargins(0, 0, 0, 0));
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        newBadge.setBackground(background);
        newBadge.setTextColor(Color.WHITE);
        newBadge.setTextSize(10.0F);
        newBadge.setGravity(Gravity.CENTER);
        // Equal minimum width and height of 16 dip keep the oval background round around the
        // one-character text.
        int badgeSize = DisplayUtil.dipToPx(activity, 16.0F);
        newBadge.setMinWidth(badgeSize);
        newBadge.setMinHeight(badgeSize);
        newBadge.setText("!");
        // Starts from the stored flag, so a badge requested before the icon existed appears right
        // away.
        newBadge.setVisibility(badgeVisible ? View.VISIBLE : View.GONE);
        buoy.addView(newBadge);

        // 点击打开游戏中心“我的”页面
        buoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ExtPublicProxy(activity, ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_MY, null).send();
            }
        });

        // TYPE_APPLICATION places the icon in the activity's own window stack, and
        // FLAG_NOT_FOCUSABLE leaves key input with the game.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        activity.getWindowManager().addView(buoy, params);
        buoyView = buoy;
        badge = newBadge;
        LogUtil.i(TAG, "the buoy is shown");
    }

    /**
     * Pass the same activity whose window manager added the view; does nothing when no icon is
     * attached.
     */
    public void hide(Activity activity) {
        if (buoyView != null) {
            activity.getWindowManager().removeView(buoyView);
            buoyView = null;
            badge = null;
            LogUtil.i(TAG, "the buoy is hidden");
        }
    }

    /** 移除浮标与登录提示 */
    public void removeAllFloatWindows(Activity activity) {
        hide(activity);
        TopNoticeService.getInstance().removeLoginNotice(activity);
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;
        if (badge != null) {
            badge.setVisibility(badgeVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Forgets the icon and the wish flag without removing the view from any window; only hide
     * detaches it. The badge flag is kept.
     */
    public void release() {
        buoyView = null;
        badge = null;
        visible = false;
    }
}
