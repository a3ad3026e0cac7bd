/*
 * Builds a bottom-sheet menu for the room from the room presenter's state, shown as a four-column
 * grid in which title rows span the full width. items() picks the entries once, at construction,
 * by whether the current user manages the room. onItem dismisses the sheet and dispatches on the
 * bean's type to the room widget, the presenter, or another dialog. The seat-mode and visitor-mode
 * toggles read the room's current state at tap time and send the opposite value.
 */
package com.module.lantaren.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.form.LuckyBagForm;
import com.draviria.m.luckybag.LuckBagDialog;
import com.module.lantaren.LantaRenWidget;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;

import app.garratia.LantaRenDetailBean;
import auction.AuctionHistoryActivity;
import bzq.vnui.pccnth.FamilyActivity;
import familyroom.FamilyLantaRenPresenter;
import kotlin.Unit;
import lantaren.adapter.LantaRenDetailSettingAdapter;

/**
 * The room's settings menu from the bottom bar: the room's games (PK, auctions) and, for its
 * managers, the room's mode, decoration, seats, seat and visitor rules; everyone sees the notice
 * and can share the room.
 */
public class LantaRenDetailSettingDialog extends BaseDialog {
    /**
     * Grid width. getSpanSize gives title rows all COLUMNS spans, so each title fills a row of its
     * own.
     */
    private static final int COLUMNS = 4;
    /**
     * The lucky bag entry is matched by this type string in onItem, not by a bean helper like the
     * other entries.
     */
    static final String LUCKY_BAG = "lucky_bag";
    private final LantaRenWidget room;
    private final FamilyLantaRenPresenter presenter;

    public LantaRenDetailSettingDialog(Context context, LantaRenWidget room) {
        super(context, R.style.bottom_dialog);
        this.room = room;
        // The presenter comes from the room widget, so the dialog reads and changes the same state
        // the room shows.
        this.presenter = room.getRoomPresenter();
        setContentView(R.layout.dialog_lantaren_detail_setting);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        LantaRenDetailSettingAdapter adapter = new LantaRenDetailSettingAdapter();
        adapter.setItems(items(context));
        adapter.setOnChildClickListener((holder, bean, position, view) -> {
            onItem(bean);
            return Unit.INSTANCE;
        });
        RecyclerView list = findViewById(R.id.rv_settings);
        GridLayoutManager layout = new GridLayoutManager(context, COLUMNS);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LantaRenDetailBean bean = adapter.getItem(position);
                // A missing bean is given a single column, like any ordinary entry.
                return bean != null && bean.isTitle() ? COLUMNS : 1;
            }
        });
        list.setLayoutManager(layout);
        list.setAdapter(adapter);
    }

    private List<LantaRenDetailBean> items(Context context) {
        FamilyVoiceRoomP lantaRen = presenter.getLantaRen();
        // Missing room data counts as not a manager. Such a user gets eight entries: two titles,
        // auction history, red packet, lucky bag, notice, family and share.
        boolean manager = lantaRen != null && lantaRen.isManager();
        List<LantaRenDetailBean> items = new ArrayList<>();
        items.add(item(context, R.string.lantaren_setting_games, 0, "title"));
        if (manager) {
            // Built directly rather than through item(), because its fifth argument is the
            // negation of the presenter's isPkFunctionUsed. item() always passes false for both
            // flags.
            items.add(new LantaRenDetailBean(context.getString(R.string.lantaren_setting_pk), R.mipmap.icon_lantaren_setting_pk,
                    R.mipmap.icon_lantaren_setting_pk, false, !presenter.isPkFunctionUsed(), "pk"));
        }
        items.add(item(context, R.string.lantaren_setting_auction_history, R.mipmap.icon_lantaren_setting_auction, "auctiom_history"));
        items.add(item(context, R.string.lantaren_setting_red_packet, R.mipmap.icon_redpacket_1, "red_package"));
        items.add(item(context, R.string.lantaren_setting_lucky_bag, R.mipmap.icon_lucky_bag, LUCKY_BAG));
        items.add(item(context, R.string.lantaren_setting_room, 0, "title"));
        items.add(item(context, R.string.lantaren_setting_notice, R.mipmap.icon_lantaren_setting_notice, "announcement"));
        if (manager) {
            // lantaRen is non-null here, since manager is only true when it is. The label and the
            // fourth argument both follow isMicFree, so the entry shows the seat mode as it was
            // when the menu opened.
            boolean free = lantaRen.isMicFree();
            items.add(new LantaRenDetailBean(context.getString(free ? R.string.lantaren_setting_mic_free : R.string.lantaren_setting_mic_apply),
                    R.mipmap.icon_lantaren_setting_mic, R.mipmap.icon_lantaren_setting_mic_on, free, false, "mic_model"));
            items.add(item(context, R.string.lantaren_setting_seats, R.mipmap.icon_lantaren_setting_mic, "mic"));
            // Only status 1 counts as on; any other value shows the entry as off.
            boolean visitors = lantaRen.getVisitor_pattern_status() == 1;
            items.add(new LantaRenDetailBean(context.getString(R.string.lantaren_setting_visitors), R.mipmap.icon_lantaren_setting_mic,
                    R.mipmap.icon_lantaren_setting_mic_on, visitors, false, "tourists_model"));
            items.add(item(context, R.string.lantaren_setting_mode, R.mipmap.icon_lantaren_setting_mode, "room_model"));
            items.add(item(context, R.string.lantaren_setting_decorate, R.mipmap.icon_lantaren_setting_mode, "room_bg"));
        }
        items.add(item(context, R.string.lantaren_setting_family, R.mipmap.icon_lantaren_setting_family, "room_manage"));
        items.add(item(context, R.string.lantaren_setting_share, R.mipmap.icon_lantaren_setting_share, "share"));
        return items;
    }

    private static LantaRenDetailBean item(Context context, int name, int icon, String type) {
        return new LantaRenDetailBean(context.getString(name), icon, icon, false, false, type);
    }

    private void onItem(LantaRenDetailBean bean) {
        // The sheet closes first, so it is gone before the chosen action opens its own screen or
        // dialog.
        dismiss();
        // Read again at tap time rather than reused from items(), so the toggles act on the
        // current state.
        FamilyVoiceRoomP lantaRen = presenter.getLantaRen();
        if (bean.isPk()) {
            room.showPkInvite();
        } else if (bean.isAuctionHistory()) {
            getContext().startActivity(AuctionHistoryActivity.intent(getContext(), String.valueOf(presenter.getRoomId())));
        } else if (bean.isAnnouncement()) {
            presenter.loadRoomNotice(true);
        } else if (bean.isMic()) {
            room.showSeatMenu();
        } else if (bean.isMicModel()) {
            // A toggle: if seats are free it sends "apply", otherwise it sends "free".
            presenter.setUpperMicPattern(lantaRen.isMicFree() ? "apply" : "free");
        } else if (bean.isTouristsModel()) {
            // Status 1 sends 0, and any other status sends 1. For example, 0 becomes 1 and 1
            // becomes 0.
            presenter.setVisitorStatus(lantaRen.getVisitor_pattern_status() == 1 ? 0 : 1);
        } else if (bean.isRoomModel()) {
            // The same dialog serves both entries; false lists the modes and true (below) lists
            // the decorations.
            new LantaRenModeDialog(getContext(), presenter, false).show();
        } else if (bean.isRoomBg()) {
            new LantaRenModeDialog(getContext(), presenter, true).show();
        } else if (bean.isRedPackage()) {
            new RoomRedPacketDialog(getContext(), presenter.getRoomId()).show();
        } else if (LUCKY_BAG.equals(bean.getType())) {
            LuckyBagForm form = new LuckyBagForm();
            form.scene = "voice_room";
            // The room id becomes the scene id under the "voice_room" scene, together with the
            // room's family id.
            form.scene_id = presenter.getRoomId();
            form.family_id = presenter.getFamilyId();
            new LuckBagDialog(getContext(), form).show();
        } else if (bean.isRoomManage()) {
            getContext().startActivity(new Intent(getContext(), FamilyActivity.class));
        } else if (bean.isShare()) {
            // Both ids are sent as their decimal strings.
            presenter.shareRoom(String.valueOf(presenter.getFamilyId()), String.valueOf(presenter.getRoomId()));
        }
    }
}
