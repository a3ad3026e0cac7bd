/*
 * Runs one chat screen on top of the app.chat WebPresenter. onCreateContent inflates the views and
 * builds the presenters, adapters and the three bottom panels, addViewAction wires the callbacks,
 * and onAfterCreate restores the draft, starts the user or group chat and loads quick replies,
 * common words and expression images. Results come back through the ChatView, CommonWordsView and
 * QuickReplyView methods, which refresh the adapters. Quick replies, typed text, picked or taken
 * pictures, expression images and voice recordings each end in a chatPresenter send call.
 * isGroupChat and getChatId read form, so setForm has to come before any of them.
 */
package com.tmshipin.auchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.dao.ChatDatabase;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.FastWord;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.User;
import com.braletia.chatinput.adapter.ChatQuickReplyAdapter;
import com.braletia.chatinputau.ChatInput;
import com.braletia.chatinputau.EmoticonLayout;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.FastReplyListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.ChatMsgAdapter;
import app.chat.ChatView;
import app.chat.WebPresenter;
import app.chat.emoticon.ChatMoreAdapter;
import app.chat.emoticon.ExpressionImageAdapter;
import app.chat.emoticon.UsefulExpressionsAdapter;
import app.commonwords.CommonWordsAdapter;
import app.commonwords.CommonWordsModel;
import app.commonwords.CommonWordsView;
import app.presenter.ImageLoader;
import app.presenter.Presenter;
import app.quickreply.AudioQuickReplyActivity;
import app.quickreply.QuickReplyPresenter;
import app.quickreply.QuickReplyView;
import chatmore.MoreItem;
import k.i.w.i.m.sendvoice.VoiceRecordError;
import widget.WebWidgetView;

/**
 * The chat screen: the messages, the quick replies above the input, the input bar with its
 * emoticon, common-words and "more" panels, and the voice button. It chats with a user, or with a
 * group when opened for one.
 */
public class ChatWidget extends BaseWidget implements ChatView, ChatInput.ChatInputCallback, WebWidgetView,
        CommonWordsView, QuickReplyView {
    /**
     * Request codes of the picture pickers started in onMenuClick; the hosting activity hands
     * their results back to onActivityResult.
     */
    public static final int REQUEST_IMAGE = 701;
    public static final int REQUEST_CAMERA = 702;
    /** The draft types of ChatInput.restoreContent. */
    private static final int DRAFT_CHAT = 0;
    private static final int DRAFT_GROUP = 1;

    public WebPresenter chatPresenter;
    public ChatMsgAdapter adapter;
    public UserForm form;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ChatInput chatInput;
    public FastReplyListView fastReplyList;
    public GiftView giftView;
    public View emoticonPanel;
    public View morePanel;
    public View wordsPanel;
    public ChatQuickReplyAdapter quickReplyAdapter;
    public QuickReplyPresenter quickReplyPresenter;
    public CommonWordsModel commonWords;
    public CommonWordsAdapter wordsAdapter;
    public UsefulExpressionsAdapter expressionsAdapter;
    public ExpressionImageAdapter expressionImageAdapter;
    /**
     * The useful-expressions adapter is built on this very list, so showEmpty refills it in place
     * instead of replacing it.
     */
    public final List<String> usefulExpressions = new ArrayList<>();

    public ChatWidget(Context context) {
        super(context);
    }

    public ChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setForm(UserForm form) {
        // A null form becomes an empty UserForm, so isGroupChat and getChatId still have an object
        // to read.
        this.form = form == null ? new UserForm() : form;
    }

    public boolean isGroupChat() {
        return ChatActivity.FROM_GROUP.equals(form.getFrom());
    }

    public int getChatId() {
        // A group is keyed by family_id parsed as a decimal int (a non-number throws
        // NumberFormatException), a user by userid; this id keys the draft, the presenter's chat
        // and the fast-reply filter.
        return isGroupChat() ? Integer.parseInt(form.getFamily_id()) : form.getUserid();
    }

    @Override
    public Presenter getPresenter() {
        return chatPresenter;
    }

    @Override
    public void onCreateContent() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_chat, this, true);
        // The presenter is made first because the message adapter takes it.
        chatPresenter = new WebPresenter(this);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refresh_layout);
        chatInput = findViewById(R.id.chat_input);
        fastReplyList = findViewById(R.id.fast_reply_list);
        giftView = findViewById(R.id.gift_view);

        adapter = new ChatMsgAdapter(getContext(), chatPresenter);
        recyclerView.setLayoutManager(new ChatScrollLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Only pulling down is used: it loads older messages, and the spinner ends in
        // onMessagesChanged or requestDataFinish.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> chatPresenter.loadOlder());

        quickReplyAdapter = new ChatQuickReplyAdapter(getContext());
        RecyclerView quickReplies = findViewById(R.id.rv_quick_reply);
        quickReplies.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        quickReplies.setAdapter(quickReplyAdapter);
        quickReplyPresenter = new QuickReplyPresenter(this);
        commonWords = new CommonWordsModel(this);

        initPanels();
    }

    /** The emoticon, common-words and "more" panels under the input bar. */
    private void initPanels() {
        ViewGroup bottom = chatInput.bottomLayout;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        emoticonPanel = inflater.inflate(R.layout.layout_chat_panel_emoticon, bottom, false);
        wordsPanel = inflater.inflate(R.layout.layout_chat_panel_words, bottom, false);
        morePanel = inflater.inflate(R.layout.layout_chat_panel_more, bottom, false);
        // Each panel starts hidden inside the input's bottom layout; togglePanel later shows
        // exactly one of those in panelViews.
        for (View panel : new View[]{emoticonPanel, wordsPanel, morePanel}) {
            panel.setVisibility(GONE);
            bottom.addView(panel);
        }
        chatInput.panelViews[0] = emoticonPanel;
        chatInput.panelViews[1] = wordsPanel;
        chatInput.panelViews[2] = morePanel;

        EmoticonLayout emoticons = emoticonPanel.findViewById(R.id.emoticon_layout);
        emoticons.setSelectListener(new EmoticonLayout.EmoticonSelectListener() {
            @Override
            public void onEmoticonSelected(Emoticon emoticon) {
                chatInput.getEtContent().insertEmoticon(emoticon);
            }

            @Override
            public void onDeleteClicked() {
                chatInput.getEtContent().deleteEmoticon();
            }
        });
        expressionsAdapter = new UsefulExpressionsAdapter(usefulExpressions, getContext());
        // A tapped useful expression goes to the input's own click listener.
        expressionsAdapter.setItemClickListener(chatInput.onClickListener);
        RecyclerView expressions = emoticonPanel.findViewById(R.id.rv_useful_expressions);
        expressions.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        expressions.setAdapter(expressionsAdapter);
        expressionImageAdapter = new ExpressionImageAdapter();
        RecyclerView images = emoticonPanel.findViewById(R.id.rv_expression_images);
        images.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        images.setAdapter(expressionImageAdapter);

        wordsAdapter = new CommonWordsAdapter(commonWords);
        RecyclerView words = wordsPanel.findViewById(R.id.rv_common_words);
        words.setLayoutManager(new LinearLayoutManager(getContext()));
        words.setAdapter(wordsAdapter);

        // The keys must match the branches of onMenuClick, which this adapter calls; a key with no
        // branch does nothing.
        List<MoreItem> items = new ArrayList<>(Arrays.asList(
                new MoreItem("image", R.mipmap.icon_chat_more_image, R.string.chat_more_image),
                new MoreItem("camera", R.mipmap.icon_chat_more_camera, R.string.chat_more_camera),
                new MoreItem("words", R.mipmap.icon_chat_more_words, R.string.chat_more_words),
                new MoreItem("gift", R.mipmap.icon_chat_more_gift, R.string.chat_more_gift)));
        ChatMoreAdapter moreAdapter = new ChatMoreAdapter(getContext(), items);
        moreAdapter.setListener(this::onMenuClick);
        ((GridView) morePanel.findViewById(R.id.gv_more)).setAdapter(moreAdapter);
    }

    @Override
    public void addViewAction() {
        chatInput.setCallback(this);
        chatInput.setAdapterOnClick(this);
        chatInput.setVoiceListener(voiceListener);
        // The words panel has no toggle of its own; it opens from the "words" item of the more
        // panel.
        bindToggle(R.id.iv_emoticon, emoticonPanel);
        bindToggle(R.id.iv_more, morePanel);
        quickReplyAdapter.setListener(new ChatQuickReplyAdapter.QuickReplyListener() {
            @Override
            public void onItemClick(QuickReply quickReply) {
                // An audio reply is sent as its stored file URL and duration, any other reply as
                // its text.
                if (quickReply.isAudio()) {
                    chatPresenter.sendAudioUrl(quickReply.getFile_url(), quickReply.getDuration());
                } else {
                    chatPresenter.sendText(quickReply.getContent());
                }
            }

            @Override
            public void onAddClick() {
                // The "add" entry appended in showEmpty opens the screen of recorded replies.
                getContext().startActivity(new Intent(getContext(), AudioQuickReplyActivity.class));
            }

            @Override
            public void onItemAttached(View itemView) {
            }
        });
        // A tapped expression image is sent as an Image whose stored and preview URL are both its
        // file URL and whose emoticon id is the URL's last path segment, e.g.
        // .../emoticon/smile01.gif gives smile01.gif.
        expressionImageAdapter.setListener(image -> {
            Image picture = new Image();
            picture.setFile_oss_url(image.getFile_url());
            picture.setPreview_url(image.getFile_url());
            picture.setEmoticonId(Uri.parse(image.getFile_url()).getLastPathSegment());
            picture.setEmoticon_keyWord(image.getEmoticon_keyword());
            chatPresenter.sendImage(picture);
        });
    }

    @Override
    public void onAfterCreate() {
        // The context is cast to Activity, so the widget only works inside an activity; recordings
        // go under the app's files/voice.
        Activity activity = (Activity) getContext();
        chatInput.initVoice(activity, new File(activity.getFilesDir(), "voice").getAbsolutePath());
        // The draft type keeps a group's draft apart from a user's draft with the same numeric id.
        chatInput.restoreContent(isGroupChat() ? DRAFT_GROUP : DRAFT_CHAT, getChatId());
        if (isGroupChat()) {
            chatPresenter.startGroupChat(getChatId());
        } else {
            chatPresenter.startChat(getChatId());
            // Fast replies to other chats belong to one-to-one chats only, so a group skips them.
            showFastReplies();
        }
        quickReplyPresenter.loadReplies();
        commonWords.loadFirstPage();
        chatPresenter.loadExpressionImages();
    }

    /** The user's other chats with unread messages, to answer with one tap. */
    public void showFastReplies() {
        // Keeps the chats that are not this partner and have unread messages: chats of users 5 (2
        // unread), 7 (0 unread) and the partner 9 (3 unread) leave only 5.
        List<ChatListDM> unread = new ArrayList<>();
        for (ChatListDM chat : ChatDatabase.getInstance().chats(false)) {
            if (chat.getUserId() != getChatId() && chat.getUnReadCount() > 0) {
                unread.add(chat);
            }
        }
        fastReplyList.setMessages(unread);
    }

    /** The chat list changed: a message came from the partner, or from another user waiting for an answer. */
    public void onChatsChanged() {
        if (isGroupChat()) {
            // A group chat neither shows fast replies nor reloads here.
            return;
        }
        showFastReplies();
        ChatListDM partner = WebPresenter.findChat(getChatId());
        // Messages are reloaded only when the partner's chat has unread ones, so another user's
        // message just refreshes the fast-reply list.
        if (partner != null && partner.getUnReadCount() > 0) {
            chatPresenter.loadMessages();
        }
    }

    private void bindToggle(int id, final View panel) {
        View toggle = chatInput.findViewById(id);
        // A layout without that button leaves the panel without a toggle, with no error.
        if (toggle != null) {
            toggle.setOnClickListener(v -> togglePanel(panel));
        }
    }

    /** Shows the panel in place of the keyboard and any other panel; a second tap hides it. */
    public void togglePanel(View panel) {
        if (panel.getVisibility() == VISIBLE) {
            // setPanelVisible(false, 0) closes the whole bottom area through the input, not just
            // this one view.
            chatInput.setPanelVisible(false, 0);
            return;
        }
        chatInput.hideKeyboard(true);
        for (View other : chatInput.panelViews) {
            other.setVisibility(other == panel ? VISIBLE : GONE);
        }
        ViewGroup.LayoutParams params = chatInput.bottomLayout.getLayoutParams();
        // The bottom layout is set back to WRAP_CONTENT so it takes the shown panel's height,
        // whatever height it had before.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        chatInput.bottomLayout.setLayoutParams(params);
        chatInput.bottomLayout.setVisibility(VISIBLE);
        // Tells the input that a panel, not the keyboard, is now open.
        chatInput.inputState = chatInput.statePanel;
        // Keeps the last message in view above the opened panel.
        scrollToEnd();
    }

    public void scrollToEnd() {
        // With no messages there is nothing to scroll to, and position -1 is never passed.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void onKeyboardShown() {
        scrollToEnd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The draft is saved on every pause so it survives leaving the screen, and playing audio
        // stops.
        chatInput.saveContent();
        adapter.pauseAudio();
    }

    @Override
    public void onDestroy() {
        chatInput.saveContent();
        // The draft is saved once more and the group exited before the adapter is released and
        // super.onDestroy runs.
        chatPresenter.exitGroup();
        adapter.release();
        super.onDestroy();
    }

    // ---- ChatView ----

    @Override
    public void showTitle(String title) {
        // Only a ChatActivity host gets the title; any other host ignores it.
        if (widgetView instanceof ChatActivity) {
            ((ChatActivity) widgetView).setTitle(title);
        }
    }

    @Override
    public void onMessagesChanged(boolean scroll) {
        adapter.notifyDataSetChanged();
        // Ends the pull-to-refresh spinner whatever caused the change; the list only jumps to the
        // end when scroll is true.
        refreshLayout.finishRefresh();
        if (scroll) {
            scrollToEnd();
        }
    }

    @Override
    public void onTextSent() {
        chatInput.setContent("");
    }

    @Override
    public void previewImage(String url) {
        // A full-screen dialog with the picture fitted inside; a tap on the picture closes it.
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        new ImageLoader().load(url, image);
        dialog.show();
    }

    /** The gift panel, giving to the partner (a group chat has no one receiver). */
    @Override
    public void openGiftPanel() {
        // In a group it returns before hiding the keyboard, so nothing on screen changes.
        if (isGroupChat()) {
            return;
        }
        chatInput.hideSoftInput();
        giftView.setup(getContext(), getChatId(), null, false);
        giftView.setFr("chat");
        giftView.showGiftPanel();
    }

    @Override
    public void showExpressionImages(List<EmoticonImage> images) {
        expressionImageAdapter.setImages(images);
    }

    @Override
    public void showMemberActions(final User member) {
        // Item 0 forbids and item 1 permits: which == 0 gives forbid(id, true), which == 1 gives
        // forbid(id, false).
        String[] actions = {getContext().getString(R.string.chat_forbid), getContext().getString(R.string.chat_permit)};
        new AlertDialog.Builder(getContext())
                .setTitle(member.getNickname())
                .setItems(actions, (dialog, which) -> chatPresenter.forbid(member.getId(), which == 0))
                .show();
    }

    @Override
    public void showRanking(List<User> users) {
        String[] lines = new String[users.size()];
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            // Numbers from 1 and adds the rank text after two spaces when there is one, e.g. A
            // with "120" and B without give "1. A  120" and "2. B".
            lines[i] = (i + 1) + ". " + user.getNickname()
                    + (user.getRank_value_text() == null ? "" : "  " + user.getRank_value_text());
        }
        // An empty ranking has no items and shows the empty message instead.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.chat_ranking)
                .setItems(lines, null)
                .setMessage(users.isEmpty() ? getContext().getString(R.string.chat_ranking_empty) : null)
                .show();
    }

    // ---- ChatInput ----

    @Override
    public void onReady() {
    }

    @Override
    public void onPanelClosed() {
    }

    @Override
    public void onSend(int type, String content) {
        // Every send from the bar goes out as text; the type is not used.
        chatPresenter.sendText(content);
    }

    @Override
    public void onTextChanged2(CharSequence c) {
    }

    /** "image", "camera" and "audio" from the input bar, and the "more" panel's items. */
    @Override
    public void onMenuClick(String type) {
        Activity activity = (Activity) getContext();
        // Each type string matches a MoreItem key or a button of the input bar; an unknown one
        // does nothing.
        if ("image".equals(type)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_IMAGE);
        } else if ("camera".equals(type)) {
            // With no output URI the camera returns its picture as a small Bitmap in the "data"
            // extra, which onActivityResult reads.
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if ("audio".equals(type)) {
            chatInput.showVoiceInput();
        } else if ("words".equals(type)) {
            togglePanel(wordsPanel);
        } else if ("gift".equals(type)) {
            openGiftPanel();
        }
    }

    /** A picture picked or taken: copied into the app's files and sent. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one without data, sends nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The copy goes to the cache directory, named chat_ plus the current time in milliseconds
        // plus .jpg.
        File file = new File(getContext().getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_IMAGE && data.getData() != null) {
                try (InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB blocks until read returns no more bytes; try-with-resources
                    // closes both streams, also on failure.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else if (requestCode == REQUEST_CAMERA && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                // The camera's Bitmap is stored as JPEG at quality 90.
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                // Any other request code, or a result without a picture, is dropped with no
                // message.
                return;
            }
        } catch (Exception e) {
            // A failed copy shows a toast and sends nothing.
            showToast(R.string.chat_image_failed);
            return;
        }
        chatPresenter.sendImage(file.getAbsolutePath());
    }

    /** The voice button's recordings go out as voice messages. */
    public final presenter.WebPresenter voiceListener = new presenter.WebPresenter() {
        @Override
        public void onStart(String audioFilePath) {
            // Message playback is paused when recording starts.
            adapter.pauseAudio();
        }

        @Override
        public void onFinish(String audioFilePath, long duration) {
            // Milliseconds become whole seconds, rounded, at least 1: 2400 ms gives 2, 2500 ms
            // gives 3 and 300 ms gives 1.
            chatPresenter.sendAudio(audioFilePath, (int) Math.max(1, Math.round(duration / 1000.0)));
        }

        @Override
        public void onError(String message, VoiceRecordError errorCode) {
            showToast(message);
        }
    };

    // ---- common words and quick replies ----

    @Override
    public void openWord(FastWord item) {
        // A chosen common word replaces the input text, the cursor goes to its end and the panel
        // closes.
        chatInput.setContent(item.getContent());
        chatInput.moveCursorToEnd();
        chatInput.setPanelVisible(false, 0);
    }

    @Override
    public void showEmpty(boolean empty) {
        // the common words' list and the quick replies' row both end up here
        wordsAdapter.notifyDataSetChanged();
        // Refills the useful expressions from the common words, in their order.
        usefulExpressions.clear();
        for (FastWord word : commonWords.getFastWords()) {
            usefulExpressions.add(word.getContent());
        }
        expressionsAdapter.notifyDataSetChanged();
        // the row ends with the "add" entry, which opens the list of one's recorded replies
        List<QuickReply> row = new ArrayList<>(quickReplyPresenter.getReplies());
        QuickReply add = new QuickReply();
        add.setType("add");
        // The add entry is always last, so the row is shown and usable even with no replies.
        row.add(add);
        quickReplyAdapter.setQuickReplies(row);
        findViewById(R.id.rv_quick_reply).setVisibility(VISIBLE);
    }

    @Override
    public void showReplyDetail(QuickReply reply) {
    }

    @Override
    public void onUpdateSuccess(String message) {
        showToast(message);
    }

    @Override
    public void confirmDelete(int replyId, int position) {
        quickReplyPresenter.delete(replyId, position);
    }

    // ---- BaseView, through the activity ----

    @Override
    public void showToast(int resId) {
        // These BaseView methods hand over to the host's widgetView.
        widgetView.showToast(resId);
    }

    @Override
    public void showToast(String text) {
        widgetView.showToast(text);
    }

    @Override
    public void showProgress() {
        widgetView.showProgress();
    }

    @Override
    public void showProgress(int resId, boolean canBackExit, boolean show) {
        widgetView.showProgress(resId, canBackExit, show);
    }

    @Override
    public void hideProgress() {
        widgetView.hideProgress();
    }

    @Override
    public void netUnable() {
        widgetView.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        widgetView.netUnablePrompt();
    }

    @Override
    public void startRequestData() {
    }

    @Override
    public void requestDataFail(String error) {
        widgetView.requestDataFail(error);
    }

    @Override
    public void requestDataFinish() {
        // Ends the pull-to-refresh spinner when a request finishes, also when no messages changed.
        refreshLayout.finishRefresh();
    }
}
