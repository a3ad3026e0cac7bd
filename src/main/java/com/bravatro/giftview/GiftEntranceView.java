package com.bravatro.giftview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravatro.assemble.R;

/**
 * The button that opens the gift panel in a room, with the gift coins the user holds over it.
 */
public class GiftEntranceView extends FrameLayout {
    public final ImageView iconView;
    public final TextView coinView;

    public GiftEntranceView(Context context) {
        this(context, null);
    }

    public GiftEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setImageResource(R.mipmap.icon_gift_send);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coinView = new TextView(context);
        coinView.setTextSize(9);
        coinView.setTextColor(0xFFFFFFFF);
        coinView.setVisibility(View.GONE);
        addView(coinView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Shows the coins held; none hides the count. */
    public void setGiftCoin(long giftCoin) {
        coinView.setText(giftCoin > 99 ? "99+" : String.valueOf(giftCoin));
        coinView.setVisibility(giftCoin > 0 ? View.VISIBLE : View.GONE);
    }
}
