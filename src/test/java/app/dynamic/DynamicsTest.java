/*
 * Drives the dynamic screens end to end under Robolectric, asserting on widget state and on server
 * answers read back through AppServices. Each test starts a fresh AppDriver, stopped in tearDown.
 * Most tests open the feed tab through feed(), which signs in as 1001 and waits for the first
 * page. row() forces layout so list rows exist. publish() fills in the publish screen and answers
 * the photo picker through activity shadows. fetch() turns a callback request into a returned
 * value. Asynchronous work is awaited with AppDriver.waitFor, and the assertions rely on the data
 * the server starts with: three posts, three topics and two cover videos.
 */
package app.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.bravatro.assemble.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.api2.AppServices;
import c.m.dynamicdetail.CMMDynamicDetailWidget;
import start.AppDriver;

/**
 * The dynamics from the main screen's "dynamic" tab: the feed, publishing, a post's detail, a
 * user's dynamics, topics, photos and the cover video, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {
    /**
     * A new driver per test, so sign-in state and screens do not carry over between tests.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signed in as 1001, on the main screen's "dynamic" tab, its first page loaded. */
    private DynamicFeedFragment feed() {
        // Sign-in comes before launch so that the app starts straight into the signed-in main
        // screen.
        app.signIn(1001);
        // The privacy dialog is recorded as already shown before launch, so it does not appear
        // over the main screen.
        RuntimeData.getInstance().setShownPrivacyPolicyDialog();
        app.launch();
        Activity main = app.current();
        AppDriver.tap(main, R.id.tab_dynamic);
        // After the tab tap, the fragment in the main_content container is the feed.
        DynamicFeedFragment feed = (DynamicFeedFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        // Waits for both the presenter and a non-empty first page, so callers can read rows at
        // once.
        assertTrue(AppDriver.waitFor(() -> feed.presenter != null && !feed.presenter.getFeeds2().isEmpty()));
        return feed;
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout pass, findViewHolderForAdapterPosition has no holders and
        // returns null. A 1080 by 20000 pixel pass binds enough rows for every position these
        // tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Writes eight bytes into the cache dir under the given name. Callers also pass .mp3 and .mp4
     * names, so only the file's path and existence matter to them.
     */
    private static File image(String name) throws IOException {
        File file = new File(RuntimeData.getInstance().getContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        return file;
    }

    private static LocalMedia media(File file, String mimeType) {
        // A LocalMedia with a path and a MIME type is the shape the picker hands back, so it can
        // be passed as a picker result.
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setMimeType(mimeType);
        return media;
    }

    /** Publishes from the feed's button with the picked files; back on the feed when done. */
    private void publish(DynamicFeedFragment feed, String text, LocalMedia... picked) {
        // The feed's publish button opens DynamicPublishActivity, which becomes the current
        // activity.
        AppDriver.tap(feed.getActivity(), R.id.tv_publish);
        DynamicPublishActivity publish = (DynamicPublishActivity) app.current();
        // Typing waits for the publish configuration to load.
        assertTrue(AppDriver.waitFor(() -> publish.presenter.getConfiguration() != null));
        AppDriver.type(publish, R.id.et_content, text);
        if (picked.length > 0) {
            RecyclerView photos = publish.findViewById(R.id.rv_photos);
            // Clicking the first cell of the photo grid starts the picker for a result, and that
            // intent is taken to answer it.
            row(photos, 0).performClick();
            Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
            // the picker is the library's screen: its answer is given here
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            List<LocalMedia> list = new ArrayList<>(List.of(picked));
            // The picked list comes back as a RESULT_OK result for the pick intent, as if chosen
            // in the picker.
            shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        }
        // The publish screen's send button uses the same id, tv_publish, as the feed's button.
        AppDriver.tap(publish, R.id.tv_publish);
        // The screen finishes only when publishing is done, so returning after this means the post
        // was sent.
        assertTrue(AppDriver.waitFor(publish::isFinishing));
    }

    private static <T> T fetch(java.util.function.Consumer<RequestDataCallback<T>> call) {
        // The callback can fire off the test thread, so the answer goes through an
        // AtomicReference. A null result never satisfies the wait, so the assertion fails instead.
        AtomicReference<T> answer = new AtomicReference<>();
        call.accept(new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T result) {
                answer.set(result);
            }
        });
        assertTrue(AppDriver.waitFor(() -> answer.get() != null));
        return answer.get();
    }

    @Test
    public void theTabShowsTheFeedAndItsNextPage() {
        DynamicFeedFragment feed = feed();
        RecyclerView list = feed.recyclerView;
        // On a fresh start the newest of the server's posts heads the feed.
        assertEquals("刚读完一本小说，推荐给大家 #读书笔记#", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        for (int i = 0; i < 9; i++) {
            // n is a final copy of i, so the lambda can capture it.
            int n = i;
            DynamicsTest.<Dynamic>fetch(cb -> AppServices.getShopApi().postDynamic("第" + n + "条", "", "", "", "", 0, cb));
        }
        feed.onRefresh(feed.smartRefreshLayout);
        // Three posts existed before, so after the nine new ones the refreshed first page holds 10
        // of the 12.
        assertTrue(AppDriver.waitFor(() -> feed.presenter.getFeeds2().size() == 10));
        feed.onLoadMore(feed.smartRefreshLayout);
        // Load more appends the remaining 2, giving 12, and the list then reports its last page.
        assertTrue(AppDriver.waitFor(() -> feed.presenter.getFeeds2().size() == 12));
        assertTrue(feed.presenter.getList().isLastPaged());
    }

    @Test
    public void aPostWithTextAndTwoPhotosHeadsTheFeed() throws IOException {
        // the phone is in Beijing
        AppDriver.locate(39.9100, 116.4000);
        DynamicFeedFragment feed = feed();
        // Waits for the location fix before publishing, so the new post carries the place shown in
        // tv_location.
        assertTrue(AppDriver.waitFor(() -> RuntimeData.getInstance().getLocation() != null));
        publish(feed, "海边的日落", media(image("a.png"), "image/png"), media(image("b.png"), "image/png"));
        assertTrue(AppDriver.waitFor(() -> "海边的日落".equals(feed.presenter.getDynamic(0).getContent())));
        Dynamic top = feed.presenter.getDynamic(0);
        // Each of the two picked files becomes one URL on the post.
        assertEquals(2, top.getFile_urls().length);
        assertEquals("北京", ((TextView) row(feed.recyclerView, 0).findViewById(R.id.tv_location)).getText().toString());
        // The URLs point into the uploads/feed path, so the files were uploaded rather than left
        // as local paths.
        assertTrue(top.getFile_urls()[0].contains("/uploads/feed/"));
        RecyclerView images = row(feed.recyclerView, 0).findViewById(R.id.rv_image);
        assertEquals(2, images.getAdapter().getItemCount());

        // its photo opens the viewer, where it is liked and its writer greeted (not oneself)
        row(images, 1).performClick();
        AlbumViewerActivity viewer = (AlbumViewerActivity) app.current();
        // Clicking the second image opens the viewer at position 2 of 2.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.txt_top_center)).getText().toString());
        AppDriver.tap(viewer, R.id.iv_like);
        assertTrue(AppDriver.waitFor(() -> viewer.liked && "1".equals(viewer.likeNum)));
        // The signed-in user wrote this post, so the greet button stays hidden.
        assertEquals(View.GONE, viewer.findViewById(R.id.tv_greet).getVisibility());
    }

    @Test
    public void aLikeAndACommentShowOnTheDetailAndInTheServersState() {
        // The instrumentation is put in touch mode, so the input below is tapped as a finger tap
        // on a device would.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        DynamicFeedFragment feed = feed();
        // The post's id is kept so the server's state can be read later as another user.
        String id = feed.presenter.getDynamic(1).getId();
        // tv_watch on the second row opens DynamicDetailActivity for that post.
        row(feed.recyclerView, 1).findViewById(R.id.tv_watch).performClick();
        DynamicDetailActivity detail = (DynamicDetailActivity) app.current();
        CMMDynamicDetailWidget widget = detail.detailWidget;
        assertTrue(AppDriver.waitFor(() -> widget.presenter.getDynamic() != null));

        // Row 0 of the detail list is the post's header, which holds the like control.
        row(widget.recyclerView, 0).findViewById(R.id.rl_like).performClick();
        assertTrue(AppDriver.waitFor(() -> widget.likeList.likers.size() == 1));
        // the keyboard that the page raised closes on a touch outside the bar, and a first tap on
        // the input raises it again
        assertTrue(AppDriver.waitFor(() -> widget.chatInput.isSoftInputShown()));
        long now = SystemClock.uptimeMillis();
        // A down event at (1, 1), the widget's top-left corner, lies outside the input bar. The
        // widget consumes it, returns true and hides the keyboard.
        assertTrue(widget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertFalse(widget.chatInput.isSoftInputShown());
        View input = widget.chatInput.findViewById(R.id.et_content);
        // A down and an up event at (5, 5) in the input's own coordinates make one tap on the
        // input.
        input.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_DOWN, 5, 5, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(widget.chatInput.isSoftInputShown());
        widget.chatInput.setContent("拍得真好");
        widget.chatInput.findViewById(R.id.tv_send).performClick();
        assertTrue(AppDriver.waitFor(() -> widget.commentList.comments.size() == 1));
        // Pending main-thread work runs first, so the header row shows the new counts.
        AppDriver.idle();
        assertEquals("1", ((TextView) row(widget.recyclerView, 0).findViewById(R.id.tv_like)).getText().toString());
        // startsWith is used because the tab title may carry more text after the count.
        assertTrue(widget.tabLayout.getTitleView(0).getText().toString().startsWith("评论(1)"));

        // the stand-in keeps both, as another user sees them
        app.signIn(1002);
        // Counts come back from the server as strings, and both now read "1" for user 1002.
        Dynamic seen = fetch(cb -> AppServices.getShopApi().getDynamicDetail(id, cb));
        assertEquals("1", seen.getLike_num());
        assertEquals("1", seen.getComment_num());
        DynamicComment comments = fetch(cb -> AppServices.getShopApi().getDynamicComments(id, cb));
        assertEquals("拍得真好", comments.getComments().get(0).getContent());
        assertEquals(1001, comments.getComments().get(0).getUser_id());
    }

    @Test
    public void aUsersDynamicsTabListsOnlyThatUsersPosts() {
        DynamicFeedFragment feed = feed();
        int position = -1;
        // The loop does not break, so it keeps the last row written by 1002.
        for (int i = 0; i < feed.presenter.getFeeds2().size(); i++) {
            if (feed.presenter.getDynamic(i).getUser().getId() == 1002) {
                position = i;
            }
        }
        // A new post by 1001 is added, so the 1002 page is checked to leave it out.
        DynamicsTest.<Dynamic>fetch(cb -> AppServices.getShopApi().postDynamic("我的新动态", "", "", "", "", 0, cb));
        row(feed.recyclerView, position).findViewById(R.id.iv_avatar).performClick();
        UserDynamicsActivity page = (UserDynamicsActivity) app.current();
        // For another user's page the dynamics tab is a peltelor.userdynamic.UserDynamicFragment,
        // a different class from the one on one's own page.
        peltelor.userdynamic.UserDynamicFragment tab = (peltelor.userdynamic.UserDynamicFragment) page.dynamicsFragment;
        assertTrue(AppDriver.waitFor(() -> tab.adapter.getItemCount() > 0));
        assertEquals(1, tab.adapter.getItemCount());
        assertEquals(1002, tab.presenter.getDynamic(0).getUser().getId());
        assertEquals("球场见，#周末去哪儿# 有人一起吗", tab.presenter.getDynamic(0).getContent());
    }

    @Test
    public void followAndBlockFromTheRowsMenu() {
        DynamicFeedFragment feed = feed();
        // The menu actions update this same post's user object, which the waits below poll.
        Dynamic post = feed.presenter.getDynamic(1);
        row(feed.recyclerView, 1).findViewById(R.id.iv_dynamic_more).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(menu).containsAll(List.of("关注", "拉黑")));
        // The menu items are found by tag rather than by text.
        menu.findViewWithTag("change_follow").performClick();
        assertTrue(AppDriver.waitFor(() -> post.getUser().isFollowing()));

        row(feed.recyclerView, 1).findViewById(R.id.iv_dynamic_more).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("change_black").performClick();
        assertTrue(AppDriver.waitFor(() -> post.getUser().isBlacking()));
        feed.onRefresh(feed.smartRefreshLayout);
        // After blocking, a refresh must drop every post by that user from the feed.
        assertTrue(AppDriver.waitFor(() -> feed.presenter.getFeeds2().stream().noneMatch(d -> d.getUser().getId() == post.getUser().getId())));
    }

    @Test
    public void topicSquareLeadsToTheTopicsPosts() {
        DynamicFeedFragment feed = feed();
        AppDriver.tap(feed.getActivity(), R.id.tv_topic_square);
        TopicSquareActivity square = (TopicSquareActivity) app.current();
        // The server starts with three topics, the first being the one that opens a topic page.
        assertTrue(AppDriver.waitFor(() -> square.getTopics().size() == 3));
        assertTrue(square.getTopic(0).getContent().startsWith("#周末去哪儿#"));
        square.onTopicClick(0);
        app.pritadex.PritaDexActivity topic = (app.pritadex.PritaDexActivity) app.current();
        assertTrue(AppDriver.waitFor(() -> topic.adapter.getItemCount() == 1));
        assertTrue(AppDriver.texts(topic.getWindow().getDecorView()).contains("#周末去哪儿#"));
        assertTrue(topic.presenter.getDynamic(0).getContent().contains("#周末去哪儿#"));
        // a like reaches the server and shows on the row
        int likes = Integer.parseInt(topic.presenter.getDynamic(0).getLike_num());
        row(topic.recyclerView, 0).findViewById(R.id.rl_like).performClick();
        // Waits for both the liked flag and the count to change, since the row shows both.
        assertTrue(AppDriver.waitFor(() -> topic.presenter.getDynamic(0).isIs_like()
                && topic.presenter.getDynamic(0).getLike_num().equals(String.valueOf(likes + 1))));
        assertTrue(row(topic.recyclerView, 0).findViewById(R.id.iv_like).isSelected());
    }

    @Test
    public void aVoiceClipPlaysAndTheServerLimitsThePhotos() throws IOException {
        DynamicFeedFragment feed = feed();
        // The upload returns the stored file's URL, which is then sent as the post's clip.
        String clip = AppServices.getThemeApi().upload(image("clip.mp3").getAbsolutePath(), "feed");
        DynamicsTest.<Dynamic>fetch(cb -> AppServices.getShopApi().postDynamic("听听这段", "", "", "5", clip, 3, cb));
        feed.onRefresh(feed.smartRefreshLayout);
        assertTrue(AppDriver.waitFor(() -> "听听这段".equals(feed.presenter.getDynamic(0).getContent())));
        View audio = row(feed.recyclerView, 0).findViewById(R.id.tv_audio_container);
        // The "5" passed to postDynamic comes back as the clip's length label, shown with a
        // trailing quote mark.
        assertEquals("5\"", ((TextView) audio.findViewById(R.id.tv_audio)).getText().toString());
        audio.performClick();
        // Clicking the clip marks row 0 as the playing position in the adapter.
        assertTrue(AppDriver.waitFor(() -> feed.feedAdapter.playingPosition == 0));

        // Ten comma-joined copies of the upload URL, with .mp3 swapped for .png, make a ten-photo
        // list.
        String tenPhotos = String.join(",", java.util.Collections.nCopies(10, clip.replace(".mp3", ".png")));
        Dynamic refused = DynamicsTest.<Dynamic>fetch(cb -> AppServices.getShopApi().postDynamic("十张", "", "", "", tenPhotos, 1, cb));
        // Ten photos exceed the server's limit, so the answer carries an error reason instead of a
        // new post.
        assertEquals("最多只能发9张图片", refused.getError_reason());
    }

    @Test
    public void theDetailMenuReportsAndTheGiftPanelSends() {
        DynamicFeedFragment feed = feed();
        row(feed.recyclerView, 1).performClick();
        CMMDynamicDetailWidget widget = ((DynamicDetailActivity) app.current()).detailWidget;
        assertTrue(AppDriver.waitFor(() -> widget.presenter.getDynamic() != null));
        // The top-right more button is shown on this post, which another user wrote.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_top_right).getVisibility());
        widget.showMoreMenu();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("report").performClick();
        assertTrue(AppDriver.waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast())));

        row(widget.recyclerView, 0).findViewById(R.id.iv_send_gift).performClick();
        assertEquals(View.VISIBLE, widget.giftView.getVisibility());
        assertTrue(AppDriver.waitFor(() -> !widget.giftView.gifts.isEmpty()));
        // The gift callback is called directly with the first gift, skipping the panel's own send
        // button.
        widget.giftCallback.onSendGift(widget.giftView.gifts.get(0));
        // the writer of the dynamic has it, in the stand-in's records
        String writer = String.valueOf(widget.presenter.getDynamic().getUser().getId());
        // Each poll makes a new history request from 1001 to the post's writer, until the writer's
        // received total reads "1".
        assertTrue(AppDriver.waitFor(() -> "1".equals(DynamicsTest.<com.app.model.protocol.GiftListP>fetch(cb ->
                AppServices.getGiftApi().fetchGiftHistory(null, "1001", writer, null, cb)).getUser_receiver_total_nums())));
    }

    @Test
    public void myOwnPageListsMyPostsAndSavesTheCoverVideo() throws IOException {
        DynamicFeedFragment feed = feed();
        // The feed's first post is 1001's own, so its avatar opens the signed-in user's page.
        row(feed.recyclerView, 0).findViewById(R.id.iv_avatar).performClick();
        UserDynamicsActivity page = (UserDynamicsActivity) app.current();
        // One's own page holds a UserDynamicFragmentCMMAuth, whose presenter is read through
        // getDynamicAt.
        c.m.m.au.userdynamic.UserDynamicFragmentCMMAuth mine = (c.m.m.au.userdynamic.UserDynamicFragmentCMMAuth) page.dynamicsFragment;
        assertTrue(AppDriver.waitFor(() -> mine.adapter.getItemCount() == 1));
        assertEquals(1001, mine.dynamicPresenter.getDynamicAt(0).getUser().getId());

        AppDriver.tap(page, R.id.tv_top_right);
        CoverVideoActivity cover = (CoverVideoActivity) app.current();
        // The cover screen starts with the server's two cover videos.
        assertTrue(AppDriver.waitFor(() -> cover.adapter.getItemCount() == 2));
        // onActivityResult is called directly with a video named me.mp4, as if it came back from
        // the picker.
        cover.onActivityResult(CoverVideoActivity.REQUEST_VIDEO, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(List.of(media(image("me.mp4"), "video/mp4")))));
        AppDriver.tap(cover, R.id.tv_save);
        // After saving, the signed-in user's cover status turns to the under-review text.
        assertTrue(AppDriver.waitFor(() -> "审核中".equals(RuntimeData.getInstance().getUser().getCover_status_text())));
        assertEquals("封面视频已提交审核", ShadowToast.getTextOfLatestToast());
    }
}
