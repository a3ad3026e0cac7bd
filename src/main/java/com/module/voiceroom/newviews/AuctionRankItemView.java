/*
 * One row of auction places: setup builds two text views and stores the presenter, and setRank
 * fills them, so setup must come first. Only place 0 shows a bidder, and only when the room's
 * auction has a positive bidder_id. The name is looked up among seat users through the presenter,
 * with the id's digits as a fallback. Every other place shows the empty text.
 */
package com.module.voiceroom.newviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.module.voiceroom.R;

import app.presenter.BasePresenter;
import lantaren.LantaRenPresenter;

/**
 * One place of an auction's bidding: the top bidder (the auction's current bidder) on the first
 * place with the bid, the others waiting for one.
 */
public class AuctionRankItemView extends LinearLayout {
    private LantaRenPresenter presenter;
    private TextView placeText;
    private TextView bidderText;

    public AuctionRankItemView(Context context) {
        super(context);
    }

    public AuctionRankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, BasePresenter presenter) {
        // Any presenter that is not a LantaRenPresenter fails this cast.
        this.presenter = (LantaRenPresenter) presenter;
        setOrientation(VERTICAL);
        // Cleared so that a second setup does not double the text views.
        removeAllViews();
        placeText = new TextView(context);
        bidderText = new TextView(context);
        addView(placeText);
        addView(bidderText);
    }

    /** Shows place rank (0 is the first). */
    public void setRank(int rank) {
        // Before setup there is nothing to fill, so the call does nothing.
        if (placeText == null) {
            return;
        }
        // Shown one-based: rank 0 reads as place 1.
        placeText.setText(getContext().getString(R.string.voice_room_auction_place, rank + 1));
        VoiceRoomBaseP room = presenter == null ? null : presenter.getLantaRen();
        AuctionInfo auction = room == null ? null : room.getAuction_info();
        if (rank == 0 && auction != null && auction.getBidder_id() > 0) {
            SeatUser bidder = presenter.getSeatUser(auction.getBidder_id());
            // A bidder not found among seat users shows the bare id, so 1234 reads as "1234".
            String name = bidder != null ? bidder.getNickname() : String.valueOf(auction.getBidder_id());
            bidderText.setText(getContext().getString(R.string.voice_room_auction_bidder, name, auction.getAmount()));
        } else {
            bidderText.setText(R.string.voice_room_auction_empty);
        }
    }
}
