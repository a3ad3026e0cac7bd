package luckybag;

import com.app.model.protocol.LuckyBagListP;

/**
 * The lucky bag sending dialog as its presenter drives it.
 */
public interface LuckBagView {
    /** The bags on offer loaded: flag is true when there are none. */
    void showEmpty(boolean flag);

    /** The opening delay chosen (the first offered, until the user picks another). */
    void onRobSeconds(LuckyBagListP.RobSecondsInfo info);

    void closeDialog();
}
