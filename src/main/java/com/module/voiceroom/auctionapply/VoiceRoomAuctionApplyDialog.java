/*
 * Bottom dialog rebuilt from the room on every setRoomData call. A manager with pending
 * applications first gets a row showing their count, which opens VoiceRoomApplyDialog. Then comes
 * one button for each mic whose user_id is not positive. Picking a seat dismisses the dialog and
 * passes its number to the OnSeatSelectListener, if one is set.
 */
package com.module.voiceroom.auctionapply;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.SeatUser;
import com.module.voiceroom.R;
import com.module.voiceroom.applylist.VoiceRoomApplyDialog;

import familyroom.FamilyLantaRenPresenter;

/**
 * In an auction room, where users go on a seat of their choosing: the room's free seats, one
 * button each; for its managers first the seat applications waiting, which open their list.
 */
public class VoiceRoomAuctionApplyDialog extends BaseDialog {

    public interface OnSeatSelectListener {
        /**
         * Receives the chosen seat's number after the dialog is dismissed.
         */
        void onSeatSelected(int seat);
    }

    private final FamilyLantaRenPresenter presenter;
    private final LinearLayout seatsLayout;
    private OnSeatSelectListener listener;

    public VoiceRoomAuctionApplyDialog(Context context, FamilyLantaRenPresenter presenter) {
        super(context, R.style.bottom_dialog);
        this.presenter = presenter;
        setContentView(R.layout.dialog_voice_room_auction_apply);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        seatsLayout = findViewById(R.id.ll_seats);
    }

    public void setListener(OnSeatSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog with the room's seats free now. */
    public void setRoomData(FamilyVoiceRoomP room) {
        // Cleared first so rows do not pile up over repeated calls.
        seatsLayout.removeAllViews();
        // Only for managers with at least one pending application.
        if (room != null && room.isManager() && room.getAuth_num() > 0) {
            TextView requests = new TextView(getContext());
            requests.setText(getContext().getString(R.string.lantaren_apply_requests, room.getAuth_num()));
            requests.setPadding(24, 24, 24, 24);
            requests.setOnClickListener(v -> {
                dismiss();
                // A new apply dialog on each tap; updateList loads its list and shows it.
                new VoiceRoomApplyDialog(getContext(), room).updateList(room);
            });
            seatsLayout.addView(requests);
        }
        if (room != null && room.getMics() != null) {
            for (SeatUser seat : room.getMics()) {
                // A user_id above 0 marks the seat taken; 0 or below counts as free.
                if (seat.getUser_id() > 0) {
                    continue;
                }
                TextView button = new TextView(getContext());
                button.setText(getContext().getString(R.string.voice_room_seat_number, seat.getNumber()));
                button.setPadding(24, 24, 24, 24);
                // Copied to a local so the lambda captures this seat's number.
                int number = seat.getNumber();
                button.setOnClickListener(v -> {
                    dismiss();
                    if (listener != null) {
                        listener.onSeatSelected(number);
                    }
                });
                seatsLayout.addView(button);
            }
        }
        // Shown even with no free seats, holding only the request row or nothing.
        show();
    }
}
