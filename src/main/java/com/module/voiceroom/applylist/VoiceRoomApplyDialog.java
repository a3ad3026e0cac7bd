/*
 * Bottom dialog listing a room's seat applications. ApplyPresenter loads them and calls back
 * through the ApplyListView methods here, while ApplyUserAdapter draws the presenter's list. The
 * "more" button asks for the next page. setLoadMoreEnabled shows that button only while the loaded
 * data is not the last page, and the empty text only while the list is empty. Progress and network
 * callbacks do nothing; failures and toasts go to the session holder's toast, with empty texts
 * dropped.
 */
package com.module.voiceroom.applylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.module.voiceroom.R;

import app.api2.AppServices;
import lantaren.ApplyListView;
import lantaren.ApplyPresenter;
import lantaren.ApplyUserAdapter;

/**
 * The room's seat applications: managers accept or turn each down, the applicant can withdraw
 * their own.
 */
public class VoiceRoomApplyDialog extends BaseDialog implements ApplyListView {
    private final ApplyPresenter presenter;
    private final ApplyUserAdapter adapter;
    private final TextView emptyText;

    public VoiceRoomApplyDialog(Context context, FamilyVoiceRoomP room) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_voice_room_apply);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Created before the adapter, which takes the presenter.
        presenter = new ApplyPresenter(this);
        adapter = new ApplyUserAdapter(presenter);
        emptyText = findViewById(R.id.tv_empty);
        RecyclerView list = findViewById(R.id.rv_apply_users);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        findViewById(R.id.tv_more).setOnClickListener(v -> presenter.loadMore());
        // Only sets the room; nothing loads until updateList.
        presenter.setLantaRen(room);
    }

    /** Shows the dialog with the room's applications loaded afresh. */
    public void updateList(FamilyVoiceRoomP room) {
        // The room is set again before reloading, so the list belongs to the room passed now.
        presenter.setLantaRen(room);
        presenter.reloadAuthList();
        show();
    }

    public ApplyPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showEmptyState() {
        // Makes the empty text visible; only setLoadMoreEnabled hides it again.
        emptyText.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        // Both visibilities come from the presenter's data rather than from the argument.
        emptyText.setVisibility(presenter.getUserList().isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_more).setVisibility(presenter.getAuthListData().isLastPaged() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismissApplyDialog() {
        dismiss();
    }

    @Override
    public void showToast(int resid) {
        // Resolved to text so it passes through the same empty check as the string form.
        showToast(getContext().getString(resid));
    }

    @Override
    public void showToast(String text) {
        // Null or empty text, such as a failure without a message, shows nothing.
        if (!TextUtils.isEmpty(text)) {
            AppServices.getSessionHolder().showToast(text);
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(int resid, boolean canBackExit, boolean show) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void netUnable() {
    }

    @Override
    public void netUnablePrompt() {
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFail(String error) {
        showToast(error);
    }

    @Override
    public void requestDataFinish() {
        // Each finished request redraws the whole list.
        adapter.notifyDataSetChanged();
    }
}
