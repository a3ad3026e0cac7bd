/*
 * Lists either the room's modes or its decorations in a two-column grid, chosen by the decorations
 * flag. Three presenters each report back to this dialog as their view, and load() refreshes only
 * the one for the chosen list. Choosing or buying an entry goes through the mode presenter's
 * updateMode, and once onModeUpdated fires the shared room presenter reloads the room detail. In
 * decoration mode the preview action asks before deleting and reloads the list after removal is
 * reported. All three presenters are destroyed in dismiss.
 */
package com.module.lantaren.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.RoomMode;
import com.app.model.protocol.bean.VoiceRoomModeP;
import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;
import com.module.lantaren.R;
import com.module.lantaren.adapter.LantaRenModeAdapter;

import app.cybeza.LantaRenPresenter;
import app.cybeza.LantaRenView;
import app.lantaren.DecoratePresenter;
import app.lantaren.FamilyRoomPresenter;
import app.lantaren.FamilyRoomView;
import app.lantaren.RoomDecorateView;
import app.callback.ConfirmCallback;
import familyroom.FamilyLantaRenPresenter;

/**
 * The room's look, for its managers: either the modes on offer, or the decorations the room owns
 * (which a manager can also delete). Choosing one makes it the room's.
 */
public class LantaRenModeDialog extends RoomDialog implements FamilyRoomView, RoomDecorateView, LantaRenView,
        LantaRenModeAdapter.ModeActionListener {
    /**
     * The room screen's presenter. It supplies the room id and room data, and is asked to reload
     * the room detail after a change.
     */
    private final FamilyLantaRenPresenter room;
    /**
     * Fixed at construction. It selects the title, which presenter loads, and what the preview
     * action does.
     */
    private final boolean decorations;
    private final LantaRenModeAdapter adapter;
    private final LantaRenPresenter modePresenter;
    private final FamilyRoomPresenter modesPresenter;
    private final DecoratePresenter decoratePresenter;
    private final TextView emptyText;

    public LantaRenModeDialog(Context context, FamilyLantaRenPresenter room, boolean decorations) {
        super(context, R.style.bottom_dialog);
        this.room = room;
        this.decorations = decorations;
        setContentView(R.layout.dialog_lantaren_mode);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(decorations ? R.string.lantaren_setting_decorate : R.string.lantaren_setting_mode);
        emptyText = findViewById(R.id.tv_empty);
        adapter = new LantaRenModeAdapter(context);
        adapter.setListener(this);
        RecyclerView list = findViewById(R.id.rv_modes);
        list.setLayoutManager(new GridLayoutManager(context, 2));
        list.setAdapter(adapter);
        // Each presenter gets the room id or the room data before load() runs at the end of the
        // constructor.
        modePresenter = new LantaRenPresenter(this);
        modePresenter.setPageNumber(room.getRoomId());
        modesPresenter = new FamilyRoomPresenter(this);
        modesPresenter.setFamilyRoom(room.getLantaRen());
        decoratePresenter = new DecoratePresenter(this);
        decoratePresenter.setPage(room.getRoomId());
        load();
    }

    private void load() {
        if (decorations) {
            decoratePresenter.refresh();
        } else {
            modesPresenter.refresh();
        }
    }

    @Override
    public void onRoomLoaded(VoiceRoomModeP roomMode) {
        // Modes fetched through modesPresenter arrive here and are shown with the kind "mode".
        adapter.update(roomMode.getDecorates(), "mode");
        emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDecoratesLoaded() {
        // Decorations are read back from the presenter rather than passed in, and are shown with
        // the kind "decorate".
        adapter.update(decoratePresenter.getRoomModes(), "decorate");
        emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDecorateRemoved() {
        // Reloading after a removal is what makes the deleted decoration disappear from the grid.
        decoratePresenter.refresh();
    }

    @Override
    public void onModeLoaded(VoiceRoomModeP lantaRenModeP) {
        // Unlike the other two load callbacks, this one leaves the empty text as it was.
        adapter.update(lantaRenModeP.getDecorates(), "mode");
    }

    @Override
    public void onModeUpdated() {
        adapter.notifyDataSetChanged();
        // Reloading the room detail lets the room screen pick up the new mode or decoration.
        room.loadRoomDetail();
    }

    @Override
    public void onModeSelected(RoomMode mode) {
        // The grid redraws at once, before the update request returns, and onModeUpdated redraws
        // it again when it does.
        adapter.notifyDataSetChanged();
        modePresenter.updateMode(mode.getId());
    }

    @Override
    public void onBuyClick(RoomMode mode) {
        // Buying sends the same update as selecting.
        modePresenter.updateMode(mode.getId());
    }

    @Override
    public void onPreviewClick(RoomMode mode) {
        // In the mode list the preview action simply selects the mode.
        if (!decorations) {
            onModeSelected(mode);
            return;
        }
        new LantaRenConfirmDialog(getContext(), "", getContext().getString(R.string.lantaren_decorate_delete, mode.getTitle()), "",
                new ConfirmCallback() {
                    @Override
                    public boolean onConfirm(Object value) {
                        decoratePresenter.removeDecorate(mode.getId());
                        return true;
                    }

                    @Override
                    public void onCancel(Object value) {
                    }
                }).show();
    }

    @Override
    public void dismiss() {
        // All three presenters are destroyed whichever list was shown, since the constructor
        // created all of them.
        modePresenter.onDestroy();
        modesPresenter.onDestroy();
        decoratePresenter.onDestroy();
        super.dismiss();
    }
}
