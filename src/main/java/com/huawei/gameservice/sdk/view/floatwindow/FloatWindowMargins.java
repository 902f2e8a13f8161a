/*
 * Immutable holder of four int margins set once in the constructor; the values are stored as
 * given, with no unit conversion or range check, so negative margins pass through unchanged.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

/**
 * 悬浮窗元素的边距（dp）
 */
public class FloatWindowMargins {

    private final int leftMargin;
    private final int topMargin;
    private final int rightMargin;
    private final int bottomMargin;

    public FloatWindowMargins(int left, int top, int right, int bottom) {
        this.leftMargin = left;
        this.topMargin = top;
        this.rightMargin = right;
        this.bottomMargin = bottom;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }
}
