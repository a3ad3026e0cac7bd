/*
 * Confirmation dialog for deleting one chat from the list. Both buttons dismiss first and then
 * report to the callback under the tag "delete_chat"; confirming also passes the chat's user id as
 * a string.
 */
package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.dialog.ConfirmDialog;
import com.app.model.dao.bean.ChatListDM;
import com.bravatro.kiwi.R;

/**
 * Asks whether to delete a chat of the list.
 */
public class DeleteChatDialog extends BaseDialog {
    private final ChatListDM chat;
    /**
     * Required: both buttons call it without a null check.
     */
    private final ConfirmDialog.Callback callback;

    public DeleteChatDialog(Context context, ChatListDM chat, ConfirmDialog.Callback callback) {
        super(context);
        this.chat = chat;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_chat_kiwi);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.delete_chat_title);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            callback.onConfirm("delete_chat", String.valueOf(chat.getUserId()));
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            callback.onCancel("delete_chat");
        });
    }
}
