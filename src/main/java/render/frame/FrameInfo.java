/*
 * Holds the display data for one frame: its bitmap, left offset, size, alpha and z-order.
 */
package render.frame;

import android.graphics.Bitmap;

/**
 * 每一帧图片的显示信息
 */
public class FrameInfo {

    public Bitmap bitmap;

    public int left;

    public int width;

    public int height;

    public float alpha;

    public int zIndex;
}
