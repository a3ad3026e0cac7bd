/*
 * Fills the bid dialog once, at construction, from the room's AuctionInfo, so later changes to the
 * auction do not show while it is open. Without an auction the content is empty and the price
 * shows 0. The room must not be null. Confirm only dismisses.
 */
package com.module.voiceroom.dialog.payauction;

import android.content.Context;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.module.voiceroom.R;

/**
 * What an auction is for and what it stands at, for a user about to bid.
 */
public class PayAuctionDialog extends BaseDialog {

    public PayAuctionDialog(Context context, VoiceRoomBaseP room) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_pay_auction);
        AuctionInfo auction = room.getAuction_info();
        TextView contentText = findViewById(R.id.tv_content);
        TextView priceText = findViewById(R.id.tv_price);
        contentText.setText(auction == null ? "" : auction.getContent());
        priceText.setText(context.getString(R.string.voice_room_auction_price, auction == null ? 0 : auction.getAmount()));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
