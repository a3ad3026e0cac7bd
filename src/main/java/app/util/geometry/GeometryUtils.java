/*
 * Float helpers for distances, the farthest corner of a rectangle, a range check and linear
 * interpolation.
 */
package app.util.geometry;

public final class GeometryUtils {

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.hypot(dx, dy);
    }

    /**
     * Point (0,0) in a 0..3 by 0..4 box gives corner distances 0, 3, 5 and 4, so the result is 5.
     */
    public static float maxCornerDistance(float x, float y, float minX, float minY, float maxX, float maxY) {
        float dis1 = distance(x, y, minX, minY);
        float dis2 = distance(x, y, maxX, minY);
        float dis3 = distance(x, y, maxX, maxY);
        float dis4 = distance(x, y, minX, maxY);
        return maxOf4(dis1, dis2, dis3, dis4);
    }

    /**
     * When values tie, a later argument is returned, and it holds the same value.
     */
    public static float maxOf4(float a, float b, float c, float d) {
        if (a > b && a > c && a > d) {
            return a;
        }
        if (b > c && b > d) {
            return b;
        }
        return c > d ? c : d;
    }

    /**
     * True when minX plus f reaches maxX; for example, (2, 5, 3) gives 5 >= 5.
     */
    public static boolean isWithinRange(float minX, float maxX, float f) {
        return minX + f >= maxX;
    }

    /**
     * f of 0 gives start and f of 1 gives end. lerp(10, 20, 0.25) is 12.5, and f outside 0..1
     * extrapolates.
     */
    public static float lerp(float start, float end, float f) {
        return start * (1 - f) + end * f;
    }
}
