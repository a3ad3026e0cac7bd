/*
 * Builds the item lists for a user card and handles its clicks. Everyone gets two items. A manage
 * list is added only when the current user manages the room, with seat-up or seat-down chosen by
 * whether the user held a seat when the card was built. Clicks dispatch on the item type to the
 * room presenter, the family API, or the giftTo callback, and submitting the user form opens that
 * user's detail.
 */
package com.module.lantaren.dialog;

import android.content.Context;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.dialog.LantaRenUserCategoryDialog;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import app.api2.AppServices;
import category.CategoryItem;
import familyroom.FamilyLantaRenPresenter;

/**
 * A user's card in a room (LantaRenUserCategoryDialog): their profile, and for the room's managers
 * (in its manage menu, which shows for the family's members) the seat, room and family actions on
 * them.
 */
public class RoomUserCard {
    /**
     * These type strings double as switch case labels, so they must stay compile-time constants.
     */
    static final String SEND_GIFT = "send_gift";
    static final String MENTION = "mention";
    static final String SEAT_UP = "seat_up";
    static final String SEAT_DOWN = "seat_down";
    static final String BLOCK = "block";
    static final String FAMILY_BLACK = "family_black";

    private final LantaRenUserCategoryDialog dialog;

    /** giftTo opens the room's gift panel with the given user picked. */
    public RoomUserCard(Context context, FamilyLantaRenPresenter presenter, User user, IntConsumer giftTo) {
        List<CategoryItem> main = new ArrayList<>();
        main.add(new CategoryItem(context.getString(R.string.send_gift), SEND_GIFT, -1));
        main.add(new CategoryItem(context.getString(R.string.lantaren_mention), MENTION, -1));
        List<CategoryItem> manage = new ArrayList<>();
        FamilyVoiceRoomP room = presenter.getLantaRen();
        if (room != null && room.isManager()) {
            // A null seat means the user is not seated, so the card offers seating them; otherwise
            // it offers removing them.
            SeatUser seat = presenter.getSeatUser(user.getId());
            if (seat == null) {
                manage.add(new CategoryItem(context.getString(R.string.lantaren_seat_up), SEAT_UP, -1));
            } else {
                manage.add(new CategoryItem(context.getString(R.string.lantaren_seat_down), SEAT_DOWN, -1));
            }
            manage.add(new CategoryItem(context.getString(R.string.lantaren_block), BLOCK, -1));
            manage.add(new CategoryItem(context.getString(R.string.lantaren_family_black), FAMILY_BLACK, -1));
        }
        dialog = new LantaRenUserCategoryDialog(context, main, manage, user, "full_voice_room");
        dialog.setListener(new LantaRenUserCategoryDialog.UserActionListener() {
            @Override
            public void onCategoryClick(int position, CategoryItem item, User target) {
                // The room id is sent as its decimal string.
                String room = String.valueOf(presenter.getRoomId());
                switch (item.getType()) {
                    case SEAT_UP:
                        presenter.submitSeatRequest(room, 0, target.getId(), "up");
                        break;
                    case SEAT_DOWN:
                        // The seat is looked up again at click time; if the user has left their
                        // seat since the card opened, nothing is sent.
                        SeatUser seat = presenter.getSeatUser(target.getId());
                        if (seat != null) {
                            presenter.kickFromSeat(seat.getNumber());
                        }
                        break;
                    case BLOCK:
                        presenter.blockUser(target.getId());
                        break;
                    case FAMILY_BLACK:
                        // The family API call's reason is toasted; a null response shows nothing.
                        AppServices.getFamilyApi().updateMember(String.valueOf(presenter.getFamilyId()), target.getId(),
                                new RequestDataCallback<BaseProtocol>() {
                                    @Override
                                    public void dataCallback(BaseProtocol obj) {
                                        if (obj != null) {
                                            AppServices.getSessionHolder().showToast(obj.getError_reason());
                                        }
                                    }
                                });
                        break;
                    case MENTION:
                        // The mention text carries a trailing space; for example, nickname Ana
                        // becomes "@Ana ".
                        presenter.sendFastWord("@" + target.getNickname() + " ", 0);
                        break;
                    // SEND_GIFT and any unmatched type both end here, opening the gift panel for
                    // the target.
                    default:
                        giftTo.accept(target.getId());
                }
            }

            @Override
            public void onUserFormSubmit(UserForm form) {
                // Opens the user id carried by the form, not the card's target.
                AppServices.getSessionHolder().openUserDetail(form.getUserid());
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
