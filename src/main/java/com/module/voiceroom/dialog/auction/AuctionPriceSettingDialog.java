/*
 * Shows the auction's content and fills the input with the current amount when it is positive. On
 * confirm it parses the price. A price that is not a positive int shows a toast and keeps the
 * dialog open. Otherwise the price is written to the room's AuctionInfo and the dialog closes.
 */
package com.module.voiceroom.dialog.auction;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.module.voiceroom.R;

import app.api2.AppServices;

/**
 * The seated user sets their auction's starting price. The room API has no call that takes it,
 * so the price stays with the room's auction as the app holds it.
 */
public class AuctionPriceSettingDialog extends BaseDialog {

    public AuctionPriceSettingDialog(Context context, VoiceRoomBaseP room) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_auction_price_setting);
        EditText priceInput = findViewById(R.id.et_price);
        TextView contentText = findViewById(R.id.tv_content);
        // The room must not be null; a null auction leaves the content empty, and confirm then
        // closes without storing the price.
        AuctionInfo auction = room.getAuction_info();
        contentText.setText(auction == null ? "" : auction.getContent());
        if (auction != null && auction.getAmount() > 0) {
            priceInput.setText(String.valueOf(auction.getAmount()));
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String text = priceInput.getText().toString().trim();
            int price;
            try {
                // Empty, non-numeric or out-of-int text becomes 0, so "abc" or "99999999999" ends
                // at the toast below.
                price = text.isEmpty() ? 0 : Integer.parseInt(text);
            } catch (NumberFormatException e) {
                price = 0;
            }
            if (price <= 0) {
                AppServices.getSessionHolder().showToast(context.getString(R.string.voice_room_auction_price_needed));
                return;
            }
            if (auction != null) {
                auction.setAmount(price);
            }
            dismiss();
        });
    }
}
