/*
 * Drives the chat screen end to end through AppDriver. Each test signs in, starts the app up to
 * MainActivity and opens a chat through the session holder, then types, taps and waits on the
 * message list held by the chat presenter. Messages from other users are posted over HTTP to the
 * create endpoint under the sender's session, so they arrive as pushes to the mailbox, the fast
 * replies or the open chat. Assertions read the view tree's texts, the local ChatDatabase, toasts,
 * dialogs and popups; the qualifiers fix the screen size so the lists lay out their rows.
 */
package com.tmshipin.auchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.app.model.RuntimeData;
import com.app.model.dao.ChatDatabase;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.util.FileUtil;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.kiwi.view.FastReplyListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import app.api2.AppServices;
import app.chat.WebPresenter;
import app.quickreply.AudioQuickReplyActivity;
import bzq.vnui.pccnth.FamilyActivity;
import player.ResourceFileCache;
import report.client.EventBus2;
import start.AppDriver;

/**
 * The chat screen, opened from the main screen the way the mailbox opens it, against the backend
 * stand-in: sending text, pictures, voice and emoticons, recall, the cards, quick replies and
 * common words, fast replies, drafts and group chats; messages that other users send reaching the
 * mailbox and the fast replies, and the family's row of the mailbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w412dp-h915dp")
public class ChatTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver, stopped in
     * stop().
     */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** Signs in as me and starts the app, up to the main screen. */
    private Activity main(int me) {
        app.signIn(me);
        app.launch();
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The privacy dialog is accepted only when it is present and showing, so a launch without
        // it still proceeds.
        if (privacy != null && privacy.isShowing()) {
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof MainActivity));
        return app.current();
    }

    /** Signs in as me, starts the app and opens the chat as the mailbox does. */
    private ChatActivity open(int me, Runnable opener) {
        main(me);
        opener.run();
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof ChatActivity));
        ChatActivity chat = (ChatActivity) app.current();
        // Waits until the chat shows text and its refresh layout exists, so the widget is set up
        // before a test touches it.
        assertTrue(AppDriver.waitFor(() -> !texts(chat).isEmpty() && chat.chatWidget.refreshLayout != null));
        return chat;
    }

    private ChatActivity chatWith(int me, int other) {
        return open(me, () -> AppServices.getSessionHolder().openChat(other));
    }

    private static List<String> texts(Activity activity) {
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    private static List<ChatMsgDM> messages(ChatActivity chat) {
        return chat.chatWidget.chatPresenter.messages;
    }

    private static ChatMsgDM last(ChatActivity chat) {
        List<ChatMsgDM> list = messages(chat);
        // Throws on an empty list; callers use it only after the chat holds messages.
        return list.get(list.size() - 1);
    }

    /** What the app of another user does: it sends text to the receiver. */
    private void sendAs(int sender, int receiver, String text) throws Exception {
        // The URL comes from RuntimeData, so the request reaches the same server the app uses, and
        // the sid header from openSession makes it count as the sender's.
        HttpURLConnection http = (HttpURLConnection) new URL(RuntimeData.getInstance().getURL("/api/chats/create")).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("sid", app.backend.state().openSession(sender));
        try (OutputStream out = http.getOutputStream()) {
            // The content is URL-encoded as UTF-8 so the Chinese text survives the form body.
            out.write(("receiver_id=" + receiver + "&content_type=text&content=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    /** The menu of the last message, as a long press opens it. */
    private static ViewGroup longPressLast(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        // findViewByPosition returns null for a row not laid out, so the last message must be on
        // screen; the popup's content view holds the menu items in order.
        list.getLayoutManager().findViewByPosition(messages(chat).size() - 1).findViewById(R.id.tv_content).performLongClick();
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void send(ChatActivity chat, String text) {
        AppDriver.type(chat, R.id.et_content, text);
        AppDriver.tap(chat, R.id.tv_send);
        // Idling the main looper for a second lets the work posted by the send run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aTypedMessageReachesTheServerAndShows() {
        ChatActivity chat = chatWith(1001, 1002);
        // the partner's name comes with his own answer, beside the messages'
        assertTrue(AppDriver.waitFor(() -> "阿杰".contentEquals(((TextView) chat.findViewById(R.id.txt_top_center)).getText())));
        send(chat, "今晚一起吃饭吗");
        // A positive id shows the server accepted and numbered the message; the input is expected
        // empty afterwards.
        assertTrue(AppDriver.waitFor(() -> last(chat).getId() > 0 && texts(chat).contains("今晚一起吃饭吗")));
        assertEquals("", chat.chatWidget.chatInput.getEtContent().getText().toString());

        // the partner reads it from the server
        chat.finish();
        ChatActivity other = chatWith(1002, 1001);
        assertTrue(AppDriver.waitFor(() -> texts(other).contains("今晚一起吃饭吗")));
        // The partner's local conversation list must now hold a row for 1001.
        assertTrue(ChatDatabase.getInstance().chats(false).stream().anyMatch(c -> c.getUserId() == 1001));
    }

    @Test
    public void aDraftIsKeptUntilTheChatOpensAgain() {
        ChatActivity chat = chatWith(1001, 1003);
        AppDriver.type(chat, R.id.et_content, "还没写完");
        // Pausing before finish is what stores the draft that the reopened chat shows.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        chat.finish();
        ChatActivity again = chatWith(1001, 1003);
        assertEquals("还没写完", again.chatWidget.chatInput.getEtContent().getText().toString());
    }

    @Test
    public void aBlankLineTypedIsClosedUpAndTheTextAfterItKept() {
        ChatActivity chat = chatWith(1001, 1003);
        AppDriver.type(chat, R.id.et_content, "早上好\n\n晚上好");
        // The two typed newlines become one, and the text after them is kept.
        assertEquals("早上好\n晚上好", chat.chatWidget.chatInput.getEtContent().getText().toString());
    }

    @Test
    public void anEmoticonShowsAsAnImage() {
        ChatActivity chat = chatWith(1001, 1002);
        AppDriver.tap(chat, R.id.iv_emoticon);
        assertEquals(View.VISIBLE, chat.chatWidget.emoticonPanel.getVisibility());
        ViewPager pages = chat.chatWidget.emoticonPanel.findViewById(R.id.vp_emoticon);
        // The pager's first child is the first emoticon page; item 0 inserts its code "[微笑]" with
        // one ImageSpan over it.
        GridView grid = (GridView) ((ViewGroup) pages).getChildAt(0);
        grid.performItemClick(grid, 0, 0);
        Spanned typed = chat.chatWidget.chatInput.getEtContent().getText();
        assertEquals("[微笑]", typed.toString());
        assertEquals(1, typed.getSpans(0, typed.length(), ImageSpan.class).length);

        AppDriver.tap(chat, R.id.tv_send);
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        assertTrue(AppDriver.waitFor(() -> last(chat).getId() > 0
                && list.getLayoutManager().findViewByPosition(messages(chat).size() - 1) != null));
        View row = list.getLayoutManager().findViewByPosition(messages(chat).size() - 1);
        Spanned shown = (Spanned) ((TextView) row.findViewById(R.id.tv_content)).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);

        // an expression image goes out as a picture, already on the server
        RecyclerView images = chat.chatWidget.emoticonPanel.findViewById(R.id.rv_expression_images);
        // Three expression images are expected; tapping the first sends an image message whose
        // emoticon id is its file name.
        assertTrue(AppDriver.waitFor(() -> images.getChildCount() == 3));
        images.getChildAt(0).performClick();
        assertTrue(AppDriver.waitFor(() -> last(chat).isImage() && last(chat).getId() > 0));
        assertEquals("happy.png", last(chat).getImage().getEmoticonId());
    }

    @Test
    public void aPictureAndAVoiceMessageAreSentShownAndPlayed() throws Exception {
        ChatActivity chat = chatWith(1001, 1002);
        File picture = new File(chat.getCacheDir(), "picked.png");
        // A resource PNG is copied into the cache as the picked picture; its 144×144 size is what
        // the message reports.
        Files.copy(Paths.get("src/main/res/mipmap-xxhdpi/icon_chat_more_image.png"), picture.toPath());
        chat.chatWidget.onMenuClick("image");
        // The picker intent is taken from the started-for-result queue and answered with the
        // file's Uri, as a gallery would answer it.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(AppDriver.waitFor(() -> last(chat).isImage() && last(chat).getId() > 0));
        assertTrue(last(chat).getImage().getPreview_url().contains("/uploads/image/"));
        assertEquals("144x144", last(chat).getImage().getSize());

        // RECORD_AUDIO must be granted before the voice button records.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppDriver.tap(chat, R.id.iv_voice);
        View button = chat.findViewById(R.id.btn_voice);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        String recording = chat.chatWidget.chatInput.voiceButton.recordPath;
        // Bytes are written to the button's record path so the upload has content.
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[2048]); // what the microphone would have recorded
        }
        // Three seconds of main-looper time between DOWN and UP give a duration of 3, shown as 3".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(AppDriver.waitFor(() -> last(chat).isAudio() && last(chat).getId() > 0));
        assertEquals(3, last(chat).getAudio().getDuration());
        assertTrue(texts(chat).contains("3\""));

        // tapped, it is fetched and played
        String url = last(chat).getAudio().getAudio_url();
        // ShadowMediaPlayer needs media info, here 3000 ms, for the cache path the audio URL maps
        // to before playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtil.getCacheFilePath(url)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        list.getLayoutManager().findViewByPosition(messages(chat).size() - 1).findViewById(R.id.layout_audio_msg).performClick();
        assertTrue(AppDriver.waitFor(() -> ResourceFileCache.getInstance().isPlaying()));
    }

    @Test
    public void aRecalledMessageDisappears() {
        ChatActivity chat = chatWith(1001, 1002);
        send(chat, "发错了");
        assertTrue(AppDriver.waitFor(() -> last(chat).getId() > 0 && texts(chat).contains("发错了")));
        ViewGroup menu = longPressLast(chat);
        // For one's own message the menu lists recall then copy, so child 0 recalls and child 1
        // copies.
        assertEquals(List.of("撤回", "复制"), AppDriver.texts(menu));
        menu.getChildAt(0).performClick();
        // The recall notice carries the sender's nickname and replaces the recalled text.
        assertTrue(AppDriver.waitFor(() -> texts(chat).contains("小雨撤回了一条消息")));
        assertFalse(texts(chat).contains("发错了"));
    }

    @Test
    public void copyLeavesTheTextOnTheClipboard() {
        ChatActivity chat = chatWith(1001, 1002);
        send(chat, "抄一下");
        assertTrue(AppDriver.waitFor(() -> last(chat).getId() > 0));
        longPressLast(chat).getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("抄一下", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageFromAnotherUserReachesMyMailboxAndTheFastReplies() throws Exception {
        ChatActivity chat = chatWith(1001, 1002);
        // The push connection must be up before others send, or their messages would not be pushed
        // to this session.
        assertTrue(AppDriver.waitFor(() -> EventBus2.getInstance().isConnected()));
        sendAs(1003, 1001, "在吗");
        FastReplyListView fast = chat.findViewById(R.id.fast_reply_list);
        // 1003's message is not for the open chat, so it appears in the fast replies as one row
        // with one unread.
        assertTrue(AppDriver.waitFor(() -> fast.adapter.messages.size() == 1 && fast.adapter.messages.get(0).getUnReadCount() == 1));
        assertEquals(1003, fast.adapter.messages.get(0).getUserId());
        // the partner's own message shows in the open chat, read
        sendAs(1002, 1001, "我也在");
        // The open partner's message shows in the chat and leaves that conversation's unread count
        // at 0.
        assertTrue(AppDriver.waitFor(() -> texts(chat).contains("我也在") && WebPresenter.findChat(1002).getUnReadCount() == 0));

        chat.finish();
        Activity main = app.current();
        AppDriver.tap(main, R.id.tab_message);
        // The mailbox row shows the sender's nickname, latest text and unread count; the next
        // message raises it to 2 while the tab shows.
        assertTrue(AppDriver.waitFor(() -> texts(main).containsAll(List.of("晴天", "在吗", "1"))));
        // while the mailbox shows, the next one counts there at once
        sendAs(1003, 1001, "人呢");
        assertTrue(AppDriver.waitFor(() -> texts(main).containsAll(List.of("晴天", "人呢", "2"))));
    }

    @Test
    public void aFamilyMemberSeesTheFamilyRowWhichOpensTheFamily() {
        Activity main = main(1002);
        AppDriver.tap(main, R.id.tab_message);
        assertTrue(AppDriver.waitFor(() -> texts(main).contains("星河家族")));
        RecyclerView list = main.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks the row whose texts include the family name.
            if (AppDriver.texts(list.getChildAt(i)).contains("星河家族")) {
                list.getChildAt(i).performClick();
            }
        }
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof FamilyActivity));
        assertTrue(AppDriver.waitFor(() -> texts(app.current()).contains("星河家族")));
    }

    @Test
    public void theCardsOfGiftsRedPacketsGamesAndCallsShow() {
        ChatActivity chat = chatWith(1001, 1002);
        // The conversation between 1001 and 1002 is expected to hold a gift, a red packet, a call
        // invitation, a mutual-follow notice and a dice game with result 5.
        assertTrue(AppDriver.waitFor(() -> texts(chat).contains("送你一朵玫瑰")));
        List<String> shown = texts(chat);
        assertTrue(shown.contains("送你一朵玫瑰"));
        assertTrue(shown.contains("小雨的红包"));
        assertTrue(shown.contains("阿杰邀请你视频通话"));
        assertTrue(shown.contains("你们已互相关注，可以畅聊了"));
        assertEquals(5, messages(chat).stream().filter(m -> "game_dice".equals(m.getContent_type())).findFirst().get().getGame().getResult());
    }

    @Test
    public void quickRepliesCommonWordsAndTheMorePanel() {
        ChatActivity chat = chatWith(1001, 1004);
        assertTrue(AppDriver.waitFor(() -> texts(chat).contains("打招呼")));
        AppDriver.tap(chat, R.id.iv_more);
        GridView more = chat.chatWidget.morePanel.findViewById(R.id.gv_more);
        // The more grid's third item opens the common-words panel; tapping the first word fills
        // the input with its content once the looper idles.
        more.getChildAt(2).findViewById(R.id.root_view).performClick();
        assertEquals(View.VISIBLE, chat.chatWidget.wordsPanel.getVisibility());
        RecyclerView words = chat.chatWidget.wordsPanel.findViewById(R.id.rv_common_words);
        assertTrue(AppDriver.waitFor(() -> words.getAdapter().getItemCount() > 0));
        String word = chat.chatWidget.commonWords.getFastWords().get(0).getContent();
        words.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(word, chat.chatWidget.chatInput.getEtContent().getText().toString());

        // the "more" panel's gift item opens the gift panel for the partner
        AppDriver.tap(chat, R.id.iv_more);
        // The fourth item opens the gift panel, set up for partner 1004.
        more.getChildAt(3).findViewById(R.id.root_view).performClick();
        assertTrue(chat.chatWidget.giftView.isPanelShowing());
        assertEquals(1004, chat.chatWidget.giftView.userId);
    }

    @Test
    public void theRowsAddEntryOpensTheRecordedRepliesWhichDelete() {
        ChatActivity chat = chatWith(1001, 1004);
        RecyclerView row = chat.findViewById(R.id.rv_quick_reply);
        assertTrue(AppDriver.waitFor(() -> texts(chat).contains("自我介绍")));
        // The last item in the quick-reply row is the add entry, which opens the recorded replies.
        row.getChildAt(row.getAdapter().getItemCount() - 1).performClick();
        assertTrue(app.current() instanceof AudioQuickReplyActivity);
        Activity mine = app.current();
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2 && texts(mine).contains("审核中")));
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deleting asks for confirmation; afterwards one of the two replies remains and a success
        // toast shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1 && !texts(mine).contains("打招呼")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChatWaitingForAnAnswerOpensFromTheFastReplies() {
        app.signIn(1001);
        ChatListDM waiting = new ChatListDM();
        waiting.setUserId(1003);
        waiting.setUnReadCount(12);
        // A local row with 12 unread is saved before the chat opens, so the fast replies show it
        // with the count capped as "9+".
        ChatDatabase.getInstance().saveChat(waiting);
        ChatActivity chat = chatWith(1001, 1002);
        assertTrue(texts(chat).contains("9+"));
        RecyclerView fast = chat.findViewById(R.id.fast_reply_list);
        fast.getChildAt(0).performClick();
        ChatActivity next = (ChatActivity) app.current();
        assertTrue(AppDriver.waitFor(() -> texts(next).contains("晴天")));
    }

    @Test
    public void aGroupChatSendsRecallsForbidsAndRanks() {
        ChatActivity group = open(1001, () -> AppServices.getSessionHolder().openGroupChat(3));
        assertTrue(AppDriver.waitFor(() -> texts(group).contains("这周读完第三章")));
        assertEquals("读书会", ((TextView) group.findViewById(R.id.txt_top_center)).getText().toString());
        send(group, "我读到第二章了");
        assertTrue(AppDriver.waitFor(() -> last(group).getId() > 0));
        group.chatWidget.chatPresenter.recall(last(group));
        assertTrue(AppDriver.waitFor(() -> texts(group).contains("你撤回了一条消息")));

        // Clicking the first avatar opens an actions dialog whose first item mutes the member,
        // confirmed by a toast.
        group.chatWidget.chatPresenter.onAvatarClick(0);
        AlertDialog actions = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(actions).clickOnItem(0);
        assertTrue(AppDriver.waitFor(() -> "已禁言".equals(ShadowToast.getTextOfLatestToast())));

        AppDriver.tap(group, R.id.tv_top_right);
        // The top-right button opens the ranking dialog, found once the latest dialog is no longer
        // the actions one.
        assertTrue(AppDriver.waitFor(() -> ShadowAlertDialog.getLatestDialog() != actions));
        ShadowAlertDialog ranking = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertTrue(ranking.getItems()[0].toString().startsWith("1. "));
    }

    @Test
    public void whitespaceIsNotSentAndAnUnknownPartnerIsRefused() {
        ChatActivity chat = chatWith(1001, 1002);
        int before = messages(chat).size();
        send(chat, "   ");
        // Whitespace-only input adds no message.
        assertEquals(before, messages(chat).size());
        // With the presenter aimed at an unknown user, the server refuses the send, the message
        // gets status -1 and a toast gives the reason.
        chat.chatWidget.chatPresenter.targetUserId = 99999;
        chat.chatWidget.chatPresenter.sendText("有人吗");
        assertTrue(AppDriver.waitFor(() -> last(chat).getStatus() == -1));
        assertEquals("对方不存在", ShadowToast.getTextOfLatestToast());
    }
}
