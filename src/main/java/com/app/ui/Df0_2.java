package com.app.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java: shrinks it by the scale factor, then runs a box blur of the given
 * radius along the columns, then along the rows. The source bitmap is left untouched; the result
 * has the shrunk size.
 */
public final class Df0_2 {
    private Bitmap source;
    private int scale = 1;
    private int radius = 1;

    private Df0_2() {
    }

    /** The context is taken for the caller's convenience; the blur itself needs none. */
    public static Df0_2 EO6(Context context) {
        return new Df0_2();
    }

    public Df0_2 Df0(Bitmap bitmap) {
        this.source = bitmap;
        return this;
    }

    /** Values below 1 count as 1 (no shrinking). */
    public Df0_2 zw3(int scalingFactor) {
        this.scale = Math.max(1, scalingFactor);
        return this;
    }

    /** Values below 1 skip the blur. */
    public Df0_2 MA5(int blurRadius) {
        this.radius = blurRadius;
        return this;
    }

    public Bitmap lp1() {
        int width = Math.max(1, source.getWidth() / scale);
        int height = Math.max(1, source.getHeight() / scale);
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap out = scaled.copy(Bitmap.Config.ARGB_8888, true);
        if (scaled != source && scaled != out) {
            scaled.recycle();
        }
        if (radius < 1) {
            return out;
        }
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, temp, width, height, 1, width);
        boxBlur(temp, pixels, height, width, width, 1);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction, clamping at the
     * edges. lines and length give the shape; step is the distance between neighbours in a line
     * and lineStep the distance between the starts of two lines.
     */
    private void boxBlur(int[] in, int[] out, int lines, int length, int lineStep, int step) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[start + clamp(i, length) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[start + clamp(i + radius + 1, length) * step];
                int drop = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
