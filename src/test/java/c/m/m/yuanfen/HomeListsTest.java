/*
 * Robolectric tests for the home tab's lists and the screens they lead to, run against the test
 * backend through AppDriver. They cover nearby users by distance, ringing from the night list,
 * video dating opening a user pager, the age filter, visitors and group rankings, daily sign-in
 * and today's fate, and the mailbox. Each test opens the main screen as a seeded user with
 * HomeTabTest.openMain, waits for adapters and presenters filled from the backend, taps rows
 * through small helpers and then checks app or backend state. The AppDriver is stopped after every
 * test.
 */
package c.m.m.yuanfen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.dao.ChatDatabase;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.bravatro.kiwi.home.SignInActivity;
import com.bravatro.kiwi.home.TodayFateActivity;
import com.module.usertransition.UserPagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.api2.AppServices;
import app.group.module.GroupRankingActivity;
import app.profile.UserDetailActivity;
import c.m.m.wholookme.WhoLookMeActivity;
import start.AppDriver;
import t.m.chatauthlist.CmmMailboxAuthFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    private static List<String> texts(Activity activity) {
        // Reads every text under the activity's window, not just its content view.
        return AppDriver.texts(activity.getWindow().getDecorView());
    }

    private static void tapRow(RecyclerView list, int position, int viewId) {
        // The view holder is null for a row not laid out, so callers wait on the adapter first;
        // viewId 0 taps the row itself.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        // idle lets the click's posted work run, so app.current sees any activity it started.
        AppDriver.idle();
    }

    private Activity openLink(String url) {
        AppServices.getSessionHolder().openUrl(url);
        // idle lets the link open its screen before app.current is read.
        AppDriver.idle();
        return app.current();
    }

    @Test
    public void nearbyListsByDistanceNightRingsAndVideoDatingOpensThePager() throws InterruptedException {
        Activity main = HomeTabTest.openMain(app, 1001);
        YuanFenTabFragmentCMM home = HomeTabTest.home(main);
        // 1001 sees three users on the nearby page.
        openNearby(home, 3);
        // 1002 is 2.6 km away in Shanghai, 1004 in Beijing is the farthest
        assertEquals("阿杰", home.nearbyFragment.presenter.getUser(0).getNickname());
        assertEquals("老王", home.nearbyFragment.presenter.getUser(2).getNickname());
        // The banner shows on its own schedule, so it is waited for apart from the list.
        assertTrue(AppDriver.waitFor(() -> home.nearbyFragment.banner.getVisibility() == View.VISIBLE));
        // a nearby user opens the user's page (the link the server gives)
        tapRow(home.nearbyFragment.recyclerView, 0, 0);
        Activity nearbyUser = app.current();
        assertTrue(nearbyUser instanceof UserDetailActivity);
        assertTrue(AppDriver.waitFor(() -> texts(nearbyUser).contains("阿杰")));

        home.viewPager.setCurrentItem(2);
        // Index 2 of the pager adapter holds the night fragment.
        m.o.l.i.a.o.night.CMMNightFragment night = (m.o.l.i.a.o.night.CMMNightFragment) home.pagerAdapter.getFragments().get(2);
        assertTrue(AppDriver.waitFor(() -> night.adapter != null && night.adapter.getItemCount() == 3));
        // Tapping iv_ring in the first row rings that user; the presenter's flag turns true once
        // the server replies.
        tapRow(night.recyclerView, 0, com.bravatro.assemble.R.id.iv_ring);
        assertTrue(AppDriver.waitFor(() -> night.presenter.getUser(0).isIs_ringed()));
        // the rows' clicks are debounced 600 ms; then a row opens the user's page
        Thread.sleep(700);
        tapRow(night.recyclerView, 2, 0);
        Activity nightUser = app.current();
        // The second profile must be a new activity, not the one opened from the nearby list.
        assertTrue(nightUser instanceof UserDetailActivity && nightUser != nearbyUser);
        assertTrue(AppDriver.waitFor(() -> texts(nightUser).contains("老王")));

        home.viewPager.setCurrentItem(3);
        f.u.c.k.videodating.VideoDatingFragment dating = (f.u.c.k.videodating.VideoDatingFragment) home.pagerAdapter.getFragments().get(3);
        assertTrue(AppDriver.waitFor(() -> dating.adapter != null && dating.adapter.getItemCount() == 3));
        // The second row opens the pager selected at index 1 and holding all three dating users.
        tapRow(dating.recyclerView, 1, 0);
        UserPagerActivity pager = (UserPagerActivity) app.current();
        assertEquals(1, pager.presenter.getUserList().getSelectIndex());
        assertEquals(3, pager.presenter.getUsers().size());
    }

    @Test
    public void aNewUserWithALocationSeesTheNearbyListByDistance() {
        // A phone number unknown to the backend creates a new user, whose id is read back.
        int me = app.backend.state().findOrCreateUser("13955550000").getIntValue("id");
        // in Shanghai, a few hundred metres from 小雨 (1001)
        AppDriver.locate(31.2330, 121.4750);
        Activity main = HomeTabTest.openMain(app, me);
        // The list is opened only once RuntimeData holds the location resolved from that fix.
        assertTrue(AppDriver.waitFor(() -> RuntimeData.getInstance().getLocation() != null));
        assertEquals("上海", RuntimeData.getInstance().getLocation().getCity());
        YuanFenTabFragmentCMM home = HomeTabTest.home(main);
        // This new user sees four users, one more than 1001 did.
        openNearby(home, 4);
        assertEquals("小雨", home.nearbyFragment.presenter.getUser(0).getNickname());
        assertEquals("老王", home.nearbyFragment.presenter.getUser(3).getNickname());
    }

    @Test
    public void aManFiltersTheRecommendListByAge() {
        Activity main = HomeTabTest.openMain(app, 1002);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_filtrate).getVisibility());
        main.findViewById(R.id.iv_filtrate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(dialog.getWindow().getDecorView()).contains("26-35")));
        // The age options are the inner RecyclerView in the first row of the dialog's list;
        // position 1 is the one saved as 26-35.
        RecyclerView ages = ((RecyclerView) dialog.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        tapRow(ages, 1, 0);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> !dialog.isShowing()));
        // The choice reaches the backend when confirmed, before the recommend list loads again.
        assertEquals("26-35", app.backend.state().user(1002).getString("user_filter_age"));
        // the recommend list loads again: of the others only 老王 (31) is 26 to 35
        YuanFenTabFragmentCMM home = HomeTabTest.home(main);
        assertTrue(AppDriver.waitFor(() -> home.recommendFragment.adapter.getItemCount() == 1));
        assertEquals("老王", home.recommendFragment.presenter.getUserAt(0).getNickname());
    }

    @Test
    public void theTopMenuOpensVisitorsAndTheGroupRankings() {
        // 1003 looks at 1001's page
        app.signIn(1003);
        // The callback's result only shows that the lookup done as 1003 has completed before 1001
        // signs in.
        AtomicReference<User> seen = new AtomicReference<>();
        AppServices.getShopApi().getUserById("1001", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                seen.set(user);
            }
        });
        assertTrue(AppDriver.waitFor(() -> seen.get() != null));
        HomeTabTest.openMain(app, 1001);
        Activity visitors = openLink("app://users/visitors");
        assertTrue(visitors instanceof WhoLookMeActivity);
        assertTrue(AppDriver.waitFor(() -> texts(visitors).contains("晴天")));

        // The group id travels in the link's query.
        GroupRankingActivity ranking = (GroupRankingActivity) openLink("app://groups/ranking?id=3");
        // in group 3 only 1003 has spoken: the fortune ranking's first
        assertTrue(AppDriver.waitFor(() -> texts(ranking).contains("1 晴天")));
        ranking.findViewById(R.id.tv_love).performClick();
        // Group 3 has no entries in this ranking, so its empty view shows.
        assertTrue(AppDriver.waitFor(() -> ranking.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
    }

    @Test
    public void signInAndTodaysFateReachTheServer() {
        HomeTabTest.openMain(app, 1001);
        SignInActivity signIn = (SignInActivity) openLink("app://users/sign_in");
        // Seven days are listed and today is not yet signed.
        assertTrue(AppDriver.waitFor(() -> signIn.adapter.getItemCount() == 7 && !signIn.todaySigned));
        signIn.findViewById(R.id.tv_sign_in).performClick();
        // Day 0's status turns 1 once the sign-in is accepted.
        assertTrue(AppDriver.waitFor(() -> signIn.todaySigned && signIn.getSignIn(0).getStatus() == 1));
        // the first day's reward, 10金币, is in the wallet
        assertEquals(1000 + 10, app.backend.state().user(1001).getJSONObject("diamond_info").getIntValue("amount"));

        TodayFateActivity fate = (TodayFateActivity) openLink("app://users/today_fate");
        assertTrue(AppDriver.waitFor(() -> fate.adapter.getItemCount() == 3));
        RecyclerView list = fate.findViewById(R.id.recyclerview);
        tapRow(list, 0, 0);
        tapRow(list, 1, 0);
        // Only one user is picked at a time: the second tap clears the first.
        assertFalse(fate.getUser(0).isSelect());
        // the last one picked stays
        tapRow(list, 2, 0);
        assertTrue(fate.getUser(2).isSelect());
        fate.findViewById(R.id.tv_greet).performClick();
        // Greeting rings the user who is picked.
        assertTrue(AppDriver.waitFor(() -> fate.getUser(2).isIs_ringed()));
    }

    @Test
    public void theMailboxListsChatsAndFollowedUsers() {
        Activity main = HomeTabTest.openMain(app, 1001);
        ChatListDM chat = new ChatListDM();
        chat.setUserId(1002);
        chat.setUnReadCount(2);
        // The chat row, with two unread messages, goes straight into the local database, not
        // through the backend.
        ChatDatabase.getInstance().saveChat(chat);
        AtomicReference<GeneralResultP> followed = new AtomicReference<>();
        // Following 1003 through the API gives the follow list its only entry.
        AppServices.getShopApi().followUser("1003", new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                followed.set(result);
            }
        });
        assertTrue(AppDriver.waitFor(() -> followed.get() != null));
        CmmMailboxAuthFragment mailbox = new CmmMailboxAuthFragment();
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().replace(R.id.main_content, mailbox).commitNow();
        // The chat row shows the user's default name and the unread count 2.
        assertTrue(AppDriver.waitFor(() -> texts(main).contains("用户1002") && texts(main).contains("2")));
        // Page 1 of the mailbox pager is the follow list.
        mailbox.viewPager.setCurrentItem(1);
        assertTrue(AppDriver.waitFor(() -> mailbox.followFragment.presenter.getItems().size() == 1));
        assertEquals("晴天", mailbox.followFragment.presenter.getItems().get(0).getNickname());

        // the header's 系统消息 opens the chat with the system's user
        mailbox.chatListFragment.headerView.findViewById(R.id.tv_system_message).performClick();
        AppDriver.idle();
        Activity system = app.current();
        // The opened chat is checked through the title in its top bar.
        assertTrue(AppDriver.waitFor(() -> "系统消息".contentEquals(((TextView) system.findViewById(R.id.txt_top_center)).getText())));
    }

    /** Turns the home tab to its nearby page and waits for its list of users. */
    private static void openNearby(YuanFenTabFragmentCMM home, int users) {
        // the sub-tabs come with the server's menus: a tap before they came would go nowhere
        assertTrue(AppDriver.waitFor(() -> home.pagerAdapter != null && home.pagerAdapter.getCount() == 4));
        // Index 1 of the home pager is the nearby page.
        home.viewPager.setCurrentItem(1);
        // The nearby fragment may be null until its page is shown, so the wait checks for it
        // before counting its users.
        assertTrue(AppDriver.waitFor(() -> home.nearbyFragment != null && home.nearbyFragment.adapter.getItemCount() == users));
    }
}
