/*
 * A TextView that acts as a badge inside a FrameLayout. It sets its own gravity and margins by
 * rewriting its FrameLayout layout params; margins are given in dp and converted to pixels with
 * DisplayUtil.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.DisplayUtil;

/**
 * 悬浮窗上显示的徽章（Badge）
 */
public class FloatWindowBadge extends TextView {

    /**
     * 构造函数
     * 
     * @param context
     *            上下文
     */
    public FloatWindowBadge(Context context){
        // Passing the platform textViewStyle attribute gives the badge the default TextView
        // appearance.
        super(context, null, android.R.attr.textViewStyle);
    }

    /**
     * 设置Badge的位置
     * 
     * @param gravity
     *            位置
     */
    public final void setBadgeGravity(int gravity) {
        // Expects the badge to already have FrameLayout.LayoutParams. If no params are set, params
        // is null and the gravity assignment throws a NullPointerException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        params.gravity = gravity;
        this.setLayoutParams(params);
    }

    /**
     * 在Badge上设置边距
     * 
     * @param margins
     *            边距对象
     */
    public final void applyMargins(FloatWindowMargins margins) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        // Unlike setBadgeGravity, this does nothing when no params are set yet. Each side's dp
        // value is converted separately.
        if (params != null) {
            params.rightMargin = DisplayUtil.dipToPx(getContext(), margins.getRightMargin());
            params.leftMargin = DisplayUtil.dipToPx(getContext(), margins.getLeftMargin());
            params.topMargin = DisplayUtil.dipToPx(getContext(), margins.getTopMargin());
            params.bottomMargin = DisplayUtil.dipToPx(getContext(), margins.getBottomMargin());
            this.setLayoutParams(params);
        }
    }
}
