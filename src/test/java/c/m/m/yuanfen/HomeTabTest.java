/*
 * Drives the whole app against its test backend through the home tab. Each test signs user 1001 in
 * and accepts the privacy dialog. It then checks the tab's lists, the user pager opened from them,
 * the birthday cake guide, or the video and voice calls that the tab starts. setUp seeds enough
 * users with covers for the recommended list to need a second page. tearDown hangs up any call
 * still open on the shared VideoCallManager before the driver stops.
 */
package c.m.m.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.calldialog.dialog.VideoChatDialog;
import com.bravatro.assemble.R;
import com.module.auth.usertransition.AuthUserPagerActivity;

import app.profile.UserDetailActivity;
import app.videocall.VideoCallManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Created anew in setUp for each test and stopped in tearDown.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        // 25 more users with covers: the lists run to a second page
        for (int i = 0; i < 25; i++) {
            // The numbers run from 13900000000 to 13900000024, because %04d pads i to four digits:
            // i = 7 gives 13900000007. findOrCreateUser returns the user's JSON, and its id is
            // used to set the fields below.
            JSONObject user = app.backend.state().findOrCreateUser(String.format("1390000%04d", i));
            Map<String, Object> fields = new HashMap<>();
            fields.put("nickname", "用户" + i);
            fields.put("cover_url", "/pages/images/cover" + i + ".png");
            fields.put("sex", 0);
            app.backend.state().updateUser(user.getIntValue("id"), fields);
        }
        // Ids 1002 through 1004 also get covers, each path built from its id, for example
        // /pages/images/cover1003.png.
        for (int id = 1002; id <= 1004; id++) {
            app.backend.state().updateUser(id, java.util.Collections.singletonMap("cover_url", "/pages/images/cover" + id + ".png"));
        }
    }

    @After
    public void tearDown() {
        // The dialog is only peeked at, not created. A finished call needs no hang-up. Waiting for
        // dismissed keeps the dialog from outliving the driver, which is stopped next.
        VideoChatDialog call = VideoCallManager.getInstance().peekChatDialog();
        if (call != null && !call.finished) {
            call.hangUp();
            AppDriver.waitFor(() -> call.dismissed);
        }
        app.stop();
    }

    /** Signs in, starts the app and agrees to the privacy policy: the main screen, on its home tab. */
    static Activity openMain(AppDriver app, int userId) {
        app.signIn(userId);
        app.launch();
        // The privacy dialog must be the latest dialog shown; if another came after it, the cast
        // or the button lookup fails. Idling after the click lets the main screen settle before
        // current() is read.
        AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        return app.current();
    }

    static YuanFenTabFragmentCMM home(Activity main) {
        // The fragment in R.id.main_content is taken to be the home tab, which is what openMain
        // leaves shown; on any other tab the cast fails.
        return (YuanFenTabFragmentCMM) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void theHomeTabShowsItsTabsAndRecommendedUsersThatPageOnAndOpenInThePager() {
        Activity main = openMain(app, 1001);
        // This text only appears once the home tab's content has rendered, so the wait comes
        // before all four tab titles are checked in one pass.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("视频速配")));
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("推荐", "附近", "夜聊", "谁看过我")));
        YuanFenTabFragmentCMM home = home(main);
        // The recommend fragment and its adapter are created late, hence the null checks. The
        // first page holds 20 users, and loadMore brings the list to 28.
        assertTrue(AppDriver.waitFor(() -> home.recommendFragment != null && home.recommendFragment.adapter != null
                && home.recommendFragment.adapter.getItemCount() == 20));
        home.recommendFragment.loadMore();
        assertTrue(AppDriver.waitFor(() -> home.recommendFragment.adapter.getItemCount() == 28));

        // Tapping the first row opens the pager. The pager gets every loaded user (28), not only
        // the first page, and shows the tapped user's nickname.
        home.recommendFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.idle();
        Activity pager = app.current();
        assertTrue(pager instanceof AuthUserPagerActivity);
        String first = home.recommendFragment.presenter.getUserAt(0).getNickname();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(pager.getWindow().getDecorView()).contains(first)));
        assertEquals(28, ((AuthUserPagerActivity) pager).presenter.getUsers().size());

        // the avatar opens the user's page
        ((AuthUserPagerActivity) pager).pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar).performClick();
        AppDriver.idle();
        assertTrue(app.current() instanceof UserDetailActivity);
    }

    @Test
    public void aUserWhoseBirthdayIsTodaySeesTheCakeAndItsGuide() {
        // Sets 1001's birthday to today's date in ISO form before sign-in, so the main screen sees
        // it when it loads.
        app.backend.state().updateUser(1001, java.util.Collections.singletonMap("birthday", LocalDate.now().toString()));
        Activity main = openMain(app, 1001);
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.iv_cake).getVisibility() == View.VISIBLE));
        // the guide points at the cake half a second later, once the screen has laid out again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The guide view is looked up in the activity's hierarchy; finding it shows the guide was
        // added.
        assertTrue(main.findViewById(R.id.iv_point) != null);
    }

    @Test
    public void immediateInvitationOnThePagerCallsItsUser() {
        // Camera and microphone are granted up front so the call can start without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        YuanFenTabFragmentCMM home = home(openMain(app, 1001));
        assertTrue(AppDriver.waitFor(() -> home.recommendFragment != null && home.recommendFragment.adapter != null
                && home.recommendFragment.adapter.getItemCount() > 0));
        home.recommendFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppDriver.idle();
        AuthUserPagerActivity pager = (AuthUserPagerActivity) app.current();
        assertTrue(AppDriver.waitFor(() -> pager.pager.findViewHolderForAdapterPosition(0) != null));
        // The pager's first page must be bound before its invitation button can be tapped, hence
        // the wait above.
        pager.pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_immediate_invitation).performClick();
        assertTrue(AppDriver.waitFor(() -> VideoCallManager.getInstance().peekChatDialog() != null
                && VideoCallManager.getInstance().peekChatDialog().agoraDialog.isCall()));
        VideoChatDialog call = VideoCallManager.getInstance().peekChatDialog();
        // The outgoing call goes to the pager's first user, and isICall marks this side as the
        // caller.
        assertEquals(pager.presenter.getUser(0).getId(), call.agoraDialog.getReceiver().getId());
        assertTrue(call.agoraDialog.isICall());
    }

    @Test
    public void fastVideoFindsAMatchWhoseCallRingsWithIt() {
        // The entry at position 0 starts a video match. Its call screen must show the invitation
        // text, the match-success label and the match's nickname.
        assertTrue(AppDriver.texts(fastMatch(0, "一键视频").speedDatingView).containsAll(
                java.util.Arrays.asList("邀请你视频通话", "匹配成功", "阿杰")));
    }

    @Test
    public void fastVoiceFindsAMatchWhoseCallRingsAsAVoiceCall() {
        VideoChatDialog call = fastMatch(1, "一键语音");
        // The entry at position 1 must start an audio call rather than a video one.
        assertTrue(call.agoraDialog.isAudio());
        assertTrue(AppDriver.texts(call.speedDatingView).containsAll(java.util.Arrays.asList("邀请你语音通话", "匹配成功", "晴天")));
    }

    /** Taps the home tab's top menu entry at position, titled title; the match's call, shown half a second after it was pushed. */
    private VideoChatDialog fastMatch(int position, String title) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RecyclerView menu = home(openMain(app, 1001)).topMenuList;
        // The menu fills asynchronously. The wait lasts until the menu has a child at position
        // whose texts include title, so getChildAt never returns null here.
        assertTrue(AppDriver.waitFor(() -> menu.getChildCount() > position && AppDriver.texts(menu.getChildAt(position)).contains(title)));
        menu.getChildAt(position).performClick();
        // waitWithClock is given 15000 as its limit. The call counts only once its answer view is
        // showing, not merely once the dialog exists.
        assertTrue(AppDriver.waitWithClock(() -> VideoCallManager.getInstance().peekChatDialog() != null
                && VideoCallManager.getInstance().peekChatDialog().callAnswerView.isShowing(), 15000));
        VideoChatDialog call = VideoCallManager.getInstance().peekChatDialog();
        // The speed-dating view must be visible, since both fast-match tests read their texts from
        // it.
        assertEquals(View.VISIBLE, call.speedDatingView.getVisibility());
        return call;
    }
}
