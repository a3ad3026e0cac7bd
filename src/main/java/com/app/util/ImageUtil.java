package com.app.util;

/**
 * Sizes of pictures shown in the app.
 */
public class ImageUtil {
    private static final int MAX_SIDE_DP = 160;
    private static final int MIN_SIDE_DP = 60;

    /**
     * The size in pixels a chat picture of width x height shows at: scaled to fit 160dp on its
     * longer side, never below 60dp on the shorter one. An unknown size (0) shows as a 120dp
     * square; e.g. 1000 x 500 shows as 160dp x 80dp.
     */
    public static int[] getPicFixWidtAndHeight(int width, int height) {
        if (width <= 0 || height <= 0) {
            int side = DisplayHelper.dp2px(120);
            return new int[]{side, side};
        }
        float scale = (float) MAX_SIDE_DP / Math.max(width, height);
        float w = width * scale;
        float h = height * scale;
        float lift = Math.max(MIN_SIDE_DP / Math.min(w, h), 1f);
        w = Math.min(w * lift, MAX_SIDE_DP);
        h = Math.min(h * lift, MAX_SIDE_DP);
        return new int[]{DisplayHelper.dp2px(w), DisplayHelper.dp2px(h)};
    }
}
