package giftwall;

import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;

import app.core.listener.BaseView;

/**
 * A user's gift wall: the gifts received, each kind with how many came.
 */
public interface GiftWallView extends BaseView {
    void showGiftList(GiftListP giftListP);

    void showGift(Gift gift);
}
