/*
 * Gives a caption TextView white text on half-transparent black, 8 dp side padding and half that
 * vertically (12 px and 6 px at density 1.5).
 */
package com.huawei.gameservice.sdk.util;

import android.graphics.Color;
import android.widget.TextView;

/**
 * 视图样式工具类
 */
public class ViewUtil {

    /**
     * 图片上的文字样式：白字、半透明黑底、留边
     */
    public static void applyStyle(TextView view) {
        int padding = DisplayUtil.dipToPx(view.getContext(), 8.0F);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        view.setPadding(padding, padding / 2, padding, padding / 2);
    }
}
