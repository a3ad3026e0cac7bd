/*
 * Lists the user's audio quick replies. The list's adapter shares the QuickReplyPresenter, and the
 * presenter's QuickReplyView callbacks drive the screen. Loading starts in onAfterCreate. An
 * emptiness report refreshes the rows, a saved remark reloads the list, and deletes go through a
 * confirm dialog first.
 */
package app.quickreply;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.dialog.ConfirmDialog;
import com.app.model.protocol.bean.QuickReply;
import com.bravatro.assemble.R;

/**
 * One's recorded quick replies, opened from the "add" entry of the chat's quick-reply row: each
 * plays, its remark can be changed, and it can be deleted.
 */
public class AudioQuickReplyActivity extends BaseActivity implements QuickReplyView {
    private QuickReplyPresenter presenter;
    private QuickReplyAdapter adapter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_audio_quick_reply);
        setTitle(getString(R.string.chat_audio_quick_reply));
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        presenter = new QuickReplyPresenter(this);
        RecyclerView list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuickReplyAdapter(this, presenter);
        list.setAdapter(adapter);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        presenter.loadReplies();
    }

    @Override
    public void showEmpty(boolean empty) {
        // The rows are refreshed whether or not the list is empty, so an emptied list loses its
        // rows before the empty text appears.
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showReplyDetail(QuickReply reply) {
        EditText remark = new EditText(this);
        remark.setText(reply.getRemark());
        // The field starts with the current remark. Confirm sends its text with the reply's id,
        // even when unchanged; cancel sends nothing.
        new AlertDialog.Builder(this)
                .setTitle(R.string.chat_quick_reply_remark)
                .setView(remark)
                .setPositiveButton(R.string.dialog_confirm, (d, which) -> presenter.updateReply(reply.getId(), remark.getText().toString()))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    @Override
    public void onUpdateSuccess(String message) {
        showToast(message);
        // A successful update reloads the whole list rather than patching one row.
        presenter.loadReplies();
    }

    @Override
    public void confirmDelete(int replyId, int position) {
        // The dialog's listener ignores its own arguments and deletes using the id and row
        // position captured here.
        new ConfirmDialog(this, getString(R.string.chat_quick_reply_delete), "", (tag, content) -> presenter.delete(replyId, position)).show();
    }

    @Override
    public void onDestroy() {
        // Ends playback held by the adapter along with the screen.
        adapter.releasePlayer();
        presenter.onDestroy();
        super.onDestroy();
    }
}
