/*
 * A FrameLayout for the login welcome popup: a full-size background view under a centered white
 * text that greets the user by name.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.ResourceUtil;

/**
 * 登录欢迎提示悬浮窗：背景（可模糊）与居中的欢迎文字
 */
public class LoginFloatWindow extends FrameLayout {

    /** 背景半透明黑色，模糊成功后被模糊图替换 */
    private static final int BACKGROUND_COLOR = 0x99000000;

    private final View backgroundView;

    private final TextView noticeView;

    public LoginFloatWindow(Activity activity, String userName) {
        super(activity);
        backgroundView = new View(activity);
        backgroundView.setBackgroundColor(BACKGROUND_COLOR);
        // Added first so it is drawn beneath the text; getBackgroundView lets callers replace its
        // background later.
        addView(backgroundView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        noticeView = new TextView(activity);
        // userName fills the format arguments of the buoy_login_welcome string resource; a missing
        // resource makes the lookup throw.
        noticeView.setText(ResourceUtil.getFormattedString(activity, "buoy_login_welcome", userName));
        noticeView.setTextColor(Color.WHITE);
        addView(noticeView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public View getNoticeView() {
        return noticeView;
    }
}
