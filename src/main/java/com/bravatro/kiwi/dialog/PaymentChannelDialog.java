/*
 * Bottom payment picker for a recharge. The constructor widens the window to full width and asks
 * for the payment channels. When they arrive, the first one is flagged as picked and the list is
 * bound to a new adapter. Pressing pay builds the order url for the picked channel's payment_type.
 * The dialog closes only when a url exists and isTokenValid accepts it.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentChannel;
import com.bravatro.kiwi.R;

import app.api2.AppServices;
import app.ui.DebouncedClickListener;
import app.ui.adapter.PaymentChannelAdapter;

/**
 * 充值: the ways to pay a recharge, the first one picked. Paying opens the order url with its
 * payment_type, which the app's url handling hands to that channel's payment code.
 */
public class PaymentChannelDialog extends BaseDialog {
    public RecyclerView channelsView;
    /**
     * Stays null until a non-empty channel list arrives, and orderUrl checks for that.
     */
    public PaymentChannelAdapter adapter;

    public PaymentChannelDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_payment_channel);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        channelsView = findViewById(R.id.rv_channels);
        channelsView.setLayoutManager(new LinearLayoutManager(context));
        // payListener is a field initializer, which runs before this constructor body, so it is
        // already set here.
        findViewById(R.id.tv_pay).setOnClickListener(payListener);
        AppServices.getSessionHolder().fetchPayments("recharge", new RequestDataCallback<PaymentsP>() {
            @Override
            public void dataCallback(PaymentsP obj) {
                // A failed, null or empty answer leaves the list unbound, so orderUrl keeps
                // returning null and pay does nothing.
                if (obj == null || !obj.isSuccess() || obj.getPayments() == null || obj.getPayments().isEmpty()) {
                    return;
                }
                obj.getPayments().get(0).setIs_selected(true);
                adapter = new PaymentChannelAdapter(obj.getPayments());
                channelsView.setAdapter(adapter);
            }
        });
    }

    /** The order url of the channel picked; null before the channels came. */
    public String orderUrl() {
        PaymentChannel channel = adapter == null ? null : adapter.getSelectedChannel();
        if (channel == null) {
            return null;
        }
        // Uri.encode percent-escapes the payment type, so characters such as spaces or & cannot
        // break the query string.
        return RuntimeData.getInstance().getURL("/api/payments/order?payment_type=" + Uri.encode(channel.getPayment_type()));
    }

    public DebouncedClickListener payListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            String url = orderUrl();
            // The dialog stays open when there is no url or when isTokenValid refuses it.
            if (url != null && AppServices.getSessionHolder().isTokenValid(url)) {
                dismiss();
            }
        }
    };
}
