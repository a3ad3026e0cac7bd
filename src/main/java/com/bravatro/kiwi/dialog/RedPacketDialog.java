package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.kiwi.R;

/**
 * A red packet: who sent it and its wish, with the button that opens it, then what the user got
 * out of it.
 */
public class RedPacketDialog extends BaseDialog {

    public interface Callback {
        /** The user pressed the open button. */
        void onOpen(RedPacket packet);
    }

    private final RedPacket packet;
    private final TextView resultText;
    private final View openButton;

    public RedPacketDialog(Context context, RedPacket packet, Callback callback) {
        super(context, R.style.base_dialog);
        this.packet = packet;
        setContentView(R.layout.dialog_red_packet);
        ((TextView) findViewById(R.id.tv_red_packet_name)).setText(packet.getName());
        ((TextView) findViewById(R.id.tv_red_packet_title)).setText(packet.getTitle());
        resultText = findViewById(R.id.tv_red_packet_result);
        openButton = findViewById(R.id.tv_red_packet_open);
        openButton.setVisibility(packet.isAvailable() ? View.VISIBLE : View.GONE);
        if (!packet.isAvailable()) {
            showResult(packet);
        }
        openButton.setOnClickListener(v -> callback.onOpen(packet));
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    /** The packet as it came back from opening it (or the failure). */
    public void showResult(RedPacket opened) {
        openButton.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);
        if (opened.isSuccess() && opened.getMy_amount() > 0) {
            resultText.setText(getContext().getString(R.string.red_packet_got, opened.getMy_amount()));
        } else {
            resultText.setText(opened.getError_reason() != null && !opened.getError_reason().isEmpty()
                    ? opened.getError_reason() : opened.getStatus_text());
        }
    }

    public RedPacket getPacket() {
        return packet;
    }
}
