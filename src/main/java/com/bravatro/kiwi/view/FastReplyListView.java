package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.dao.bean.ChatListDM;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.FastReplyAdapter;

/**
 * A row of the chats waiting for an answer (avatar and unread count, or a gift or red packet
 * mark); tapping one opens it, or tells the reply listener when one is set. Hidden while empty.
 */
public class FastReplyListView extends RecyclerView {

    public interface ReplyListener {
        void onReply(ChatListDM chat);
    }

    public final FastReplyAdapter adapter;

    public FastReplyListView(Context context) {
        this(context, null);
    }

    public FastReplyListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        adapter = new FastReplyAdapter(new ArrayList<>());
        setAdapter(adapter);
        setVisibility(GONE);
    }

    public void setMessages(List<ChatListDM> chats) {
        adapter.setMessages(chats);
        adapter.notifyDataSetChanged();
        setVisibility(chats.isEmpty() ? GONE : VISIBLE);
    }

    public void setReplyListener(ReplyListener listener) {
        adapter.setReplyListener(listener);
    }
}
