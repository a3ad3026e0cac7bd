/*
 * Holds static tables of Android mipmap resource ids for packet icons, ribbons and explosion
 * frames, plus one shared Random. randomIcon and randomRibbon each pick a uniform entry from their
 * own table. isBoomFrame tells whether a resource id is one of the explosion frames.
 */
package app.redpacket2;

import com.snn.giftrain.R;

import java.util.Random;

public class RedPacketImages {

    /**
     * There are four icon ids, so randomIcon draws an index from 0 to 3.
     */
    public static final int[] iconIds = new int[]{
            R.mipmap.icon_redpacket_1,
            R.mipmap.icon_redpacket_2,
            R.mipmap.icon_redpacket_3,
            R.mipmap.icon_redpacket_4,
    };

    public static final int defaultIcon = R.mipmap.icon_redpacket_1;


    /**
     * There are nine ribbon ids, and randomRibbon draws an index from 0 to 8.
     */
    public static final int[] ribbonIds = new int[]{
            R.mipmap.img_red_packet_ribbon_1,
            R.mipmap.img_red_packet_ribbon_2,
            R.mipmap.img_red_packet_ribbon_3,
            R.mipmap.img_red_packet_ribbon_4,
            R.mipmap.img_red_packet_ribbon_5,
            R.mipmap.img_red_packet_ribbon_6,
            R.mipmap.img_red_packet_ribbon_7,
            R.mipmap.img_red_packet_ribbon_8,
            R.mipmap.img_red_packet_ribbon_9,
    };

    public static int randomIcon() {
        return iconIds[random.nextInt(iconIds.length)];
    }


    /**
     * Both pickers share this generator. Static fields are set during class initialization, so it
     * exists before either picker can be called from outside the class.
     */
    public static final Random random = new Random();

    /**
     * These are thirteen explosion ids; boomFrames and boomFrameIds below list the same ids in the
     * same order.
     */
    public static final int[] boomIds = new int[]{
            R.mipmap.img_red_packet_boom_1,
            R.mipmap.img_red_packet_boom_2,
            R.mipmap.img_red_packet_boom_3,
            R.mipmap.img_red_packet_boom_4,
            R.mipmap.img_red_packet_boom_5,
            R.mipmap.img_red_packet_boom_6,
            R.mipmap.img_red_packet_boom_7,
            R.mipmap.img_red_packet_boom_8,
            R.mipmap.img_red_packet_boom_9,
            R.mipmap.img_red_packet_boom_10,
            R.mipmap.img_red_packet_boom_11,
            R.mipmap.img_red_packet_boom_12,
            R.mipmap.img_red_packet_boom_13,
    };

    public static final int[] boomFrames = new int[]{
            R.mipmap.img_red_packet_boom_1,
            R.mipmap.img_red_packet_boom_2,
            R.mipmap.img_red_packet_boom_3,
            R.mipmap.img_red_packet_boom_4,
            R.mipmap.img_red_packet_boom_5,
            R.mipmap.img_red_packet_boom_6,
            R.mipmap.img_red_packet_boom_7,
            R.mipmap.img_red_packet_boom_8,
            R.mipmap.img_red_packet_boom_9,
            R.mipmap.img_red_packet_boom_10,
            R.mipmap.img_red_packet_boom_11,
            R.mipmap.img_red_packet_boom_12,
            R.mipmap.img_red_packet_boom_13,
    };
    public static final int[] boomFrameIds = new int[]{
            R.mipmap.img_red_packet_boom_1,
            R.mipmap.img_red_packet_boom_2,
            R.mipmap.img_red_packet_boom_3,
            R.mipmap.img_red_packet_boom_4,
            R.mipmap.img_red_packet_boom_5,
            R.mipmap.img_red_packet_boom_6,
            R.mipmap.img_red_packet_boom_7,
            R.mipmap.img_red_packet_boom_8,
            R.mipmap.img_red_packet_boom_9,
            R.mipmap.img_red_packet_boom_10,
            R.mipmap.img_red_packet_boom_11,
            R.mipmap.img_red_packet_boom_12,
            R.mipmap.img_red_packet_boom_13,
    };

    /**
     * The first loop scans only the second half of boomFrames, starting at index 13/2 = 6, and the
     * second loop scans all of boomFrameIds. For boom_1 the first loop finds nothing because it
     * sits at index 0, but the second loop matches it. So each of the thirteen explosion ids
     * returns true, and every other id returns false.
     */
    public static boolean isBoomFrame(int resId) {
        for (int i = boomFrames.length / 2; i < boomFrames.length; i++) {
            if (boomFrames[i] == resId) {
                return true;
            }
        }
        for (int i = 0; i < boomFrameIds.length; i++) {
            if (boomFrameIds[i] == resId) {
                return true;
            }
        }
        return false;
    }

    public static int randomRibbon() {
        return ribbonIds[random.nextInt(ribbonIds.length)];
    }
}
