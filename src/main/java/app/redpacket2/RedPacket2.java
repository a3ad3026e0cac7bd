/*
 * Holds the mutable state of one falling packet: position, speed, image resource, type and a frame
 * counter for that type. Callers move it with moveX and moveY, step its frame with
 * advanceTypeIndex, and test taps with isHit.
 */
package app.redpacket2;

import com.app.util.MLog;

public class RedPacket2 {
    /**
     * Stays -1 until setIndex assigns one.
     */
    public int index = -1;
    public int x, y, imageRes;
    /**
     * Starts at 9, which isBomb counts as a bomb.
     */
    public int type = 9;
    public int speed;
    public static int[] defaultFrames = {10, 11, 12, 13, 14, 15};
    public int typeIndex;

    public RedPacket2() {
    }

    public int advanceTypeIndex(int step) {
        typeIndex += step;
        return typeIndex;
    }

    public int moveY(int speed) {
        y = y + speed;
        return y;
    }

    public int moveX(int step) {
        x = x + step;
        return x;
    }


    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * Both axes use open bounds widened by 50 on each side. With x=100 and width=80, x0 must lie
     * strictly between 50 and 230, and y0 is tested the same way against y and height.
     */
    public boolean isHit(int x0, int y0, int width, int height) {
        MLog.d("snn" + toString() + " x:" + x0 + " y:" + y0 + " w:" + width + " h:" + height);
        boolean xHit = x0 > (x - 50) && x0 < (x + width + 50);
        boolean yHit = y0 > (y - 50) && y0 < (y + height + 50);
        return xHit && yHit;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public int getType() {
        return type;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Switching to a different type restarts the frame counter at 0, while setting the same type
     * again keeps it.
     */
    public void setType(int type) {
        if (this.type != type) {
            this.typeIndex = 0;
        }
        this.type = type;
    }

    @Override
    public String toString() {
        return "RedPacket{" +
                "mIndex=" + index +
                ", mX=" + x +
                ", mY=" + y +
                ", mImageRes=" + imageRes +
                ", mType=" + type +
                ", speed=" + speed +
                ", mTypeIndex=" + typeIndex +
                '}';
    }

    public  boolean isBomb() {
        return type > 8;
    }

    public RedPacket2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
