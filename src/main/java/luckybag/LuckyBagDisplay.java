package luckybag;

import com.app.model.protocol.bean.LuckyBag;

/**
 * What shows a room's lucky bags: told to draw the current bag again (only the count, when
 * fromRefresh and more than one wait), and to play a newly sent bag's animation.
 */
public interface LuckyBagDisplay {
    void refresh(boolean fromRefresh);

    void playAnimation(LuckyBag luckyBag);
}
