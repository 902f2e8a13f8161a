package com.huawei.gameservice.sdk.service.topnotice;

import android.graphics.Bitmap;

/**
 * 简单的盒式模糊（横向一遍、纵向一遍）
 */
public class FastBlur {

    public Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // rows: pixels -> temp; columns: temp -> pixels
        blurLines(pixels, temp, height, width, width, 1, radius);
        blurLines(temp, pixels, width, height, 1, width, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with the radius pixels on both sides along its line (edge pixels repeated),
     * per channel, with a running sum.
     *
     * @param lines number of lines
     * @param length pixels in one line
     * @param lineStep index distance between the starts of two lines
     * @param step index distance between two pixels of a line
     */
    private static void blurLines(int[] src, int[] dst, int lines, int length, int lineStep, int step, int radius) {
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, src[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, src[start + clamp(i + radius + 1, length) * step], 1);
                add(sum, src[start + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xff);
        sum[2] += sign * (color >> 8 & 0xff);
        sum[3] += sign * (color & 0xff);
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(length - 1, index));
    }
}
