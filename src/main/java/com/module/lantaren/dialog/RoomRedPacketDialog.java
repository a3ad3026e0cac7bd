/*
 * Sends a red packet into a room and shows packets. The send form posts the amount, count and
 * title through the theme API, and on success dismisses itself and shows the new packet.
 * showPacket and grab are static, so a packet can be shown from only a context. Opening a packet
 * runs a rain animation on the host activity for RAIN_SECONDS, and only when the rain finishes
 * does grab request the share and show the result.
 */
package com.module.lantaren.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.kiwi.dialog.RedPacketDialog;
import com.module.lantaren.R;

import app.api2.AppServices;
import app.redpacket2.RedPacketRainView;

/**
 * Red packets in a room: sending one into the room, and grabbing one, which takes a round of
 * the red packet rain before the packet opens.
 */
public class RoomRedPacketDialog extends RoomDialog {
    /**
     * Passed to start3 as the rain's length.
     */
    static final int RAIN_SECONDS = 5;

    private final int roomId;
    /**
     * Kept apart from the dialog so the packet shown after dismiss is built on the caller's
     * context.
     */
    private final Context host;

    public RoomRedPacketDialog(Context context, int roomId) {
        super(context, R.style.bottom_dialog);
        this.roomId = roomId;
        this.host = context;
        setContentView(R.layout.dialog_red_packet_send);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        EditText amount = findViewById(R.id.et_amount);
        EditText count = findViewById(R.id.et_count);
        EditText title = findViewById(R.id.et_title);
        findViewById(R.id.tv_send).setOnClickListener(v -> send(amount.getText().toString().trim(),
                count.getText().toString().trim(), title.getText().toString().trim()));
    }

    private void send(String amount, String count, String title) {
        // A missing amount or count does nothing and shows no message. The values are sent as
        // typed strings and are not checked as numbers here.
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(count)) {
            return;
        }
        AppServices.getThemeApi().sendRedPacket(String.valueOf(roomId), amount, count,
                TextUtils.isEmpty(title) ? getContext().getString(R.string.red_packet_default_title) : title,
                "user", "", 1, new RequestDataCallback<RedPacket>() {
                    @Override
                    public void dataCallback(RedPacket packet) {
                        // A null response is treated as a network failure.
                        if (packet == null) {
                            netUnable();
                            return;
                        }
                        // The reason is toasted on both success and failure; an empty reason shows
                        // nothing.
                        showToast(packet.getError_reason());
                        if (packet.isSuccess()) {
                            dismiss();
                            showPacket(host, packet);
                        }
                    }
                });
    }

    /** Shows a room's red packet; opening it runs the rain, then takes a share. */
    public static void showPacket(Context context, RedPacket packet) {
        RedPacketDialog dialog = new RedPacketDialog(context, packet, opened -> {
            Activity activity = activityOf(context);
            // If the context does not lead to an activity, there is no rain and no grab, so the
            // packet is not opened.
            if (activity == null) {
                return;
            }
            RedPacketRainView rain = new RedPacketRainView(activity);
            rain.start3(RAIN_SECONDS, new RedPacketRainView.RainListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onClick() {
                }

                @Override
                public void onFinish3() {
                    grab(context, opened);
                }
            });
        });
        dialog.show();
    }

    // a dialog's context wraps the activity it shows over
    private static Activity activityOf(Context context) {
        // Unwraps base contexts until it reaches an Activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    static void grab(Context context, RedPacket packet) {
        AppServices.getThemeApi().getRedPacket(String.valueOf(packet.getId()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket opened) {
                // With no response nothing is shown.
                if (opened == null) {
                    return;
                }
                // A new dialog on the original packet, with an open callback that does nothing, is
                // filled with the grab response and shown.
                RedPacketDialog result = new RedPacketDialog(context, packet, p -> {
                });
                result.showResult(opened);
                result.show();
            }
        });
    }
}
