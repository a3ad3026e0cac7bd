/*
 * Hosts ChatWidget for one chat. It wraps the inflated layout in a keyboard-aware root, reads the
 * UserForm from the intent and starts the widget, and forwards chat-list events and picker results
 * to it. The widget field is only assigned in onCreateWidget, so the keyboard and bus callbacks
 * check it for null.
 */
package com.tmshipin.auchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.app.activity.BaseActivity;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.widget.CoreWidget;
import com.tencent.open.widget.KeyboardAwareLayout;

import app.api2.ApiProvider;

/**
 * Holds the chat screen. It is opened with a UserForm: the partner's userid, or for a group chat
 * from FROM_GROUP and the group's id as family_id (a family's group has the family's id).
 */
public class ChatActivity extends BaseActivity {
    public static final String FROM_GROUP = "group_chat";

    public ChatWidget chatWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // the content sits in a keyboard-aware root, which tells when the soft keyboard shows
        KeyboardAwareLayout root = new KeyboardAwareLayout(this);
        root.addView(getLayoutInflater().inflate(R.layout.activity_chat, root, false),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The flag turns repeated shown reports into one call: the widget scrolls only on the
        // change from hidden to shown, until onKeyboardHidden resets it.
        root.listener = new KeyboardAwareLayout.OnKeyboardListener() {
            private boolean shown;

            @Override
            public void onKeyboardHidden() {
                shown = false;
            }

            @Override
            public void onKeyboardShown(int height) {
                if (!shown && chatWidget != null) {
                    chatWidget.onKeyboardShown();
                }
                shown = true;
            }
        };
        // The layout has to be the content view by the time onCreateWidget runs findViewById for
        // R.id.widget_chat, hence before super.onCreateContent.
        setContentView(root);
        setShowAd(false);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        chatWidget = findViewById(R.id.widget_chat);
        UserForm form = ApiProvider.getAppHost().getIntentExtra(getIntent());
        chatWidget.setForm(form);
        chatWidget.start(this);
        return chatWidget;
    }

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_phonelogin_back, v -> finish());
        View ranking = findViewById(R.id.tv_top_right);
        // For a one-to-one chat the ranking button stays as the layout has it; only a group shows
        // it and wires the click.
        if (chatWidget.isGroupChat()) {
            ranking.setVisibility(View.VISIBLE);
            ranking.setOnClickListener(v -> chatWidget.chatPresenter.loadRanking(app.chat.WebPresenter.RANKING_FORTUNE));
        }
    }

    @Override
    public void customBus(Object message) {
        // Only the Integer EVENT_CHAT_CHANGED counts; any other bus message is ignored.
        if (message instanceof Integer && (Integer) message == ChatMsgDM.EVENT_CHAT_CHANGED && chatWidget != null) {
            chatWidget.onChatsChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The widget turns REQUEST_IMAGE and REQUEST_CAMERA results into picture messages.
        chatWidget.onActivityResult(requestCode, resultCode, data);
    }
}
