/*
 * A two-tab bottom sheet over one presenter. showTab sets the presenter's type, lets the presenter
 * say which tab is active, swaps the list's adapter, and reloads. Both adapters read from the
 * presenter, so showEmpty and requestDataFinish just redraw whichever adapter is attached. The
 * presenter is registered on the event bus in the constructor and unregistered in dismiss, along
 * with stopping its countdown.
 */
package com.module.lantaren.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.kiwi.dialog.LantaRenConfirmDialog;
import com.module.lantaren.R;

import app.callback.ConfirmCallback;
import lantaren.pk.PkHistoryListAdapter;
import lantaren.pk.PkInviteListAdapter;
import lantaren.pk.PkInvitePresenter;
import lantaren.pk.PkInviteView;

/**
 * PK for a room's managers: the open rooms to invite, and the PKs this room had, from which one
 * can invite again. A pending invitation counts down on its row; tapping it offers to withdraw it.
 */
public class PkInviteDialog extends RoomDialog implements PkInviteView {
    /**
     * Shared by both adapters and handed out through getPresenter.
     */
    private final PkInvitePresenter presenter;
    private final PkInviteListAdapter inviteAdapter;
    private final PkHistoryListAdapter historyAdapter;
    private final RecyclerView list;
    private final TextView emptyText;
    private final TextView inviteTab;
    private final TextView historyTab;

    public PkInviteDialog(Context context, int roomId) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_lantaren_pk_invite);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        presenter = new PkInvitePresenter(this);
        presenter.setRoomId(roomId);
        inviteAdapter = new PkInviteListAdapter(presenter);
        historyAdapter = new PkHistoryListAdapter(presenter);
        list = findViewById(R.id.rv_pk_rooms);
        list.setLayoutManager(new LinearLayoutManager(context));
        emptyText = findViewById(R.id.tv_empty);
        inviteTab = findViewById(R.id.tv_tab_invite);
        historyTab = findViewById(R.id.tv_tab_history);
        inviteTab.setOnClickListener(v -> showTab("invite"));
        historyTab.setOnClickListener(v -> showTab("history"));
        // Registered before the first showTab, so registration is already in place when the first
        // load starts.
        presenter.registerEventBus();
        showTab("invite");
    }

    private void showTab(String type) {
        presenter.setType(type);
        // Tab highlighting follows what the presenter reports, not the string passed in.
        boolean invite = presenter.isInviteTab();
        inviteTab.setSelected(invite);
        historyTab.setSelected(!invite);
        // The adapter is swapped before the reload, so the results are drawn in the list for this
        // tab.
        list.setAdapter(invite ? inviteAdapter : historyAdapter);
        presenter.reload();
    }

    public PkInvitePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showEmpty(boolean empty) {
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The constructor's showTab always sets an adapter, so getAdapter is non-null by the time
        // the presenter reports.
        list.getAdapter().notifyDataSetChanged();
    }

    /**
     * The position is not used; withdrawing acts on whatever fight the presenter holds.
     */
    @Override
    public void showFightInProgress(int position) {
        LantaRenConfirmDialog dialog = new LantaRenConfirmDialog(getContext(), "",
                getContext().getString(R.string.lantaren_pk_withdraw), "", new ConfirmCallback() {
            @Override
            public boolean onConfirm(Object value) {
                presenter.cancelFight();
                return true;
            }

            @Override
            public void onCancel(Object value) {
            }
        });
        dialog.show();
    }

    @Override
    public void requestDataFinish() {
        list.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // The countdown and the event bus registration are both released here, so each dialog must
        // be dismissed to let them go.
        presenter.cancelCountDown();
        presenter.unregisterEventBus();
        presenter.onDestroy();
        super.dismiss();
    }
}
