/*
 * Drives the family pages as different signed-in users. 1004 opens a family by URL and enters its
 * room. In the second test, 1003 applies to a family, 1001 accepts the request from the
 * join-request list, and 1003 then leaves. familyPage enters a room as the given user, opens the
 * settings dialog and taps its family row, so each step starts from a fresh room page. What one
 * user's step leaves behind, such as the pending application, is what the next user's step reads.
 */
package rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bzq.vnui.pccnth.FamilyActivity;
import bzq.vnui.pccnth.FamilyAuthActivity;
import bzq.vnui.pccnth.FamilyAuthWidget;
import bzq.vnui.pccnth.R;

import com.module.lantaren.LantaRenActivity;
import com.module.lantaren.LantaRenWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api2.AppServices;
import app.family.FamilyAuthPresenter;
import start.AppDriver;

/**
 * The family pages, from a family row of the chat list and from the room's settings menu: the
 * way into the family's room, applying to join, the owner letting the applicant in, a member
 * leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class FamilyTest {
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        Rooms.leave(app);
    }

    // the room of family 1, then its settings menu's family page
    private Activity familyPage(int userId) {
        Rooms.enter(app, userId, 1);
        AppDriver.tap(app.current(), R.id.rl_detail_setting);
        // The settings open as a dialog, and its list is searched for the row with the family
        // label.
        Rooms.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_settings), "家族");
        // The family page opens asynchronously, so the current activity is polled before it is
        // returned.
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof FamilyActivity));
        return app.current();
    }

    @Test
    public void aFamilyRowOfTheChatListLeadsToTheFamilysRoom() {
        app.signIn(1004);
        app.launch();
        // Opens the family with id 2 through its app URL.
        AppServices.getSessionHolder().openUrl("app://families/info?family_id=2");
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof FamilyActivity));
        Activity page = app.current();
        assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.ll_family).getVisibility() == View.VISIBLE));
        View widget = page.findViewById(R.id.widget);
        // Once laid out, the widget must span its parent's full width.
        assertEquals(((View) widget.getParent()).getWidth(), widget.getWidth());
        AppDriver.tap(page, R.id.tv_enter_room);
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof LantaRenActivity));
        LantaRenWidget room = app.current().findViewById(R.id.widget);
        // The room counts as loaded once its presenter holds room data.
        assertTrue(AppDriver.waitFor(() -> room.getRoomPresenter().getLantaRen() != null));
    }

    @Test
    public void anApplicantIsLetInAndAMemberLeaves() {
        Activity page = familyPage(1003);
        RecyclerView families = page.findViewById(R.id.rv_families);
        // As user 1003, tapping the family row submits an application, and success shows the
        // submitted toast.
        Rooms.tapRow(families, "星河家族");
        assertTrue(AppDriver.waitFor(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast())));

        Activity ownerPage = familyPage(1001);
        // The owner's page lists the family by name once its data has loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(ownerPage.findViewById(R.id.ll_family)).contains("星河家族")));
        AppDriver.tap(ownerPage, R.id.tv_join_requests);
        assertTrue(AppDriver.waitFor(() -> app.current() instanceof FamilyAuthActivity));
        Activity requests = app.current();
        RecyclerView list = requests.findViewById(R.id.rv_requests);
        // Exactly one request is waiting, from the applicant shown by name.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1 && AppDriver.texts(list).contains("晴天")));
        // The row is checked first so that accept applies to it.
        list.getChildAt(0).findViewById(R.id.iv_check).performClick();
        AppDriver.tap(requests, R.id.tv_accept);
        FamilyAuthWidget widget = requests.findViewById(R.id.widget);
        // Accepting sets the first member's auth status to 1.
        assertTrue(AppDriver.waitFor(() -> ((FamilyAuthPresenter) widget.getPresenter()).getMember(0).getAuth_status() == 1));

        Activity memberPage = familyPage(1003);
        // Back as 1003, now a member, so the family block shows.
        assertTrue(AppDriver.waitFor(() -> memberPage.findViewById(R.id.ll_family).getVisibility() == View.VISIBLE));
        AppDriver.tap(memberPage, R.id.tv_quit_family);
        // Leaving goes through a confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(AppDriver.waitFor(() -> memberPage.findViewById(R.id.ll_no_family).getVisibility() == View.VISIBLE));
        // After leaving, the no-family block is visible and the family block is gone, not just
        // hidden.
        assertEquals(View.GONE, memberPage.findViewById(R.id.ll_family).getVisibility());
    }
}
