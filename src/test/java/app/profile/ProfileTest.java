package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppDriver.tap;
import static start.AppDriver.texts;
import static start.AppDriver.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.webwidget.JsBridge;
import com.app.webwidget.WebActivity;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.api2.AppServices;
import c.m.m.feesetting.FeeSettingActivity;
import c.m.videogoddess.CMMVideoGoddessWidget;
import c.m.m.general.GeneralSettingActivity;
import c.m.m.module.teenagers.pwd.TeenagersPasswordActivity;
import c.m.m.module.teenagers.status.TeenagersStatusActivity;
import elmelio.raeua.jcsmx.PerfectInformationActivity;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Created anew before every test, and stopped after it, so backend state and open screens do
     * not leak between tests.
     */
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        // Signs in before anything is launched; user 1001 is the account whose backend record most
        // assertions below read.
        app.signIn(1001);
        // Sets the flag on the shared RuntimeData singleton before any screen opens, so it is
        // already in place when the app starts.
        RuntimeData.getInstance().setShownPrivacyPolicyDialog();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens a link from the screen on top, as a tap on it would, and answers the screen it opens. */
    private Activity open(String link) {
        // Called for its effect only, before the link is routed; the second call answers whatever
        // screen the link started.
        app.current();
        AppServices.getSessionHolder().openUrl(link);
        return app.current();
    }

    private static boolean shows(Activity activity, String text) {
        // Reads the texts gathered from the whole window's view tree, so text in the content view
        // and in any decor around it both count.
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void theMeTabShowsTheUserTheMenuAndTheUpdateCheck() {
        app.launch();
        Activity main = app.current();
        assertTrue(main instanceof MainActivity);
        tap(main, R.id.tab_me);
        // The Me tab is shown inside the same MainActivity, so checks keep using that activity
        // rather than looking for a new one.
        Activity screen = main;
        // Both the user's name and a menu entry must appear, which proves the user data and the
        // menu have both been loaded.
        assertTrue(waitFor(() -> shows(screen, "小雨") && shows(screen, "用户协议")));
        assertTrue(shows(screen, "ID: 1001"));
        tap(screen, R.id.tv_check_update);
        // the backend has a newer version than this app's: the update prompt opens
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void aNicknameAndAvatarEditedShowOnTheUserPage() throws Exception {
        app.launch();
        Activity editor = open("app://users/edit_profile");
        assertTrue(editor instanceof PerfectInformationActivity);
        ((EditText) editor.findViewById(R.id.et_nickname)).setText("雨后");
        tap(editor, R.id.iv_avatar);
        // Tapping the avatar starts a picker for a result; the test takes that request's intent so
        // it can answer it.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("avatar", ".png");
        // Writes the PNG signature bytes followed by three more bytes, so the file has a PNG
        // header but is not a full image.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // taps closer than 600 ms count as one
        Thread.sleep(650);
        tap(editor, R.id.tv_finish);
        // The editor finishing shows the save went through; MainActivity on top shows it returned
        // to where it was opened from.
        assertTrue(waitFor(() -> editor.isFinishing()));
        assertTrue(app.current() instanceof MainActivity);

        // another user opens the page, which the server answers afresh
        app.signIn(1002);
        // This is opened as user 1002, so the name and avatar shown must come from what the server
        // stored for 1001.
        Activity page = open("app://users/profile?user_id=1001");
        assertTrue(page instanceof UserDetailActivity);
        assertTrue(waitFor(() -> ((UserDetailActivity) page).shownUser() != null));
        assertEquals("雨后", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());
        // The avatar's URL is read from the tag stored on the image view under its own id, not
        // from the loaded image.
        String avatar = (String) page.findViewById(R.id.iv_avatar).getTag(R.id.iv_avatar);
        // The shown URL must begin with the avatar_url the backend now keeps for 1001, which puts
        // the uploaded file in use.
        assertTrue(avatar, avatar.startsWith(app.backend.state().user(1001).getString("avatar_url")));
        assertTrue(avatar.contains("/uploads/user/"));
    }

    @Test
    public void aNewUsersFirstProfileSaveWithoutAnAgeSucceeds() {
        // Creates, or finds, a user by phone number and takes its numeric id; a user made this way
        // has only the fields the backend gives it.
        int me = app.backend.state().findOrCreateUser("13955550001").getIntValue("id");
        app.signIn(me);
        app.launch();
        Activity editor = open("app://users/edit_profile");
        ((EditText) editor.findViewById(R.id.et_nickname)).setText("新朋友");
        tap(editor, R.id.tv_finish);
        assertTrue(waitFor(() -> editor.isFinishing()));
        // The saved nickname is checked in the backend's record, not only on screen.
        assertEquals("新朋友", app.backend.state().user(me).getString("nickname"));
    }

    @Test
    public void deletingTheAccountRemovesItAndReturnsToLogin() throws Exception {
        app.launch();
        Activity form = open("app://users/delete_account");
        // The reason mixes Chinese text, spaces and Latin words, so the encoded query must survive
        // all three.
        AppDriver.type(form, R.id.ed_input, "不想再用了 thanks all");
        tap(form, R.id.tv_next);
        // Tapping next is expected to open the web screen directly; the cast fails the test if
        // anything else is on top.
        WebActivity web = (WebActivity) app.current();
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.cwebview_main));
        String server = RuntimeData.getInstance().getCurrentServerUrl();
        // The loaded URL must carry the reason as a query parameter on the server's cancel page.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(server + "/m/users/cancel?reason="));
        // the page as the app fetches it for the web view, the Chinese reason and its space and all
        String html = new String(AppDriver.fetchForPage(web.findViewById(R.id.cwebview_main), page.getLastLoadedUrl())
                .getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("确认注销"));
        assertTrue(html.contains("JsCallback.routeUrl('app://users/cancel' + location.search, '', '')"));
        // the page's button, with the page's own query
        String query = page.getLastLoadedUrl().substring(page.getLastLoadedUrl().indexOf('?'));
        ((JsBridge) page.getJavascriptInterface("JsCallback")).routeUrl("app://users/cancel" + query, "", "");
        // The backend must drop the account first, and the app must then land on the login screen.
        assertTrue(waitFor(() -> app.backend.state().user(1001) == null));
        assertTrue(waitFor(() -> app.current() instanceof LoginActivity));
    }

    @Test
    public void followingAndBlockingFromTheUserPage() {
        app.launch();
        // User 1001 opens the page of user 1002.
        Activity page = open("app://users/profile?user_id=1002");
        assertTrue(waitFor(() -> ((UserDetailActivity) page).shownUser() != null));
        tap(page, R.id.tv_follow);
        // contentEquals is used because getText answers a CharSequence, which may not be a String.
        assertTrue(waitFor(() -> "已关注".contentEquals(((TextView) page.findViewById(R.id.tv_follow)).getText())));
        tap(page, R.id.tv_block);
        assertTrue(waitFor(() -> "已拉黑".contentEquals(((TextView) page.findViewById(R.id.tv_block)).getText())));
        // the page opened again shows what the server keeps
        Activity again = open("app://users/profile?user_id=1002");
        assertTrue(waitFor(() -> ((UserDetailActivity) again).shownUser() != null));
        // Once the user is blocked, the block button stays disabled.
        assertFalse(again.findViewById(R.id.tv_block).isEnabled());
        // blocking ends the following
        assertFalse(((UserDetailActivity) again).shownUser().isFollowing());
    }

    @Test
    public void aReportWhosePictureFailsToUploadIsNotSent() {
        app.launch();
        Activity page = open("app://users/profile?user_id=1002");
        assertTrue(waitFor(() -> ((UserDetailActivity) page).shownUser() != null));
        tap(page, R.id.tv_report);
        Activity report = app.current();
        ((RadioButton) report.findViewById(1)).setChecked(true);
        RecyclerView pictures = report.findViewById(R.id.rv_images);
        // A RecyclerView creates no child rows until it is measured and laid out, so without these
        // two steps getChildAt(0) would be null.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 1920);
        // Clicking the first cell of the picture grid starts the picker for a result.
        pictures.getChildAt(0).performClick();
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        LocalMedia missing = new LocalMedia();
        // The path points into the cache dir at a file that is never written, so uploading it must
        // fail.
        missing.setPath(new File(report.getCacheDir(), "missing.png").getPath());
        missing.setMimeType("image/png");
        // PictureSelector packs the picked media list into the result intent, as a real pick
        // would.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(missing))));
        tap(report, R.id.tv_submit);
        assertTrue(waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast())));
        // The latest toast must stay the failure text through 2000 more units of the driver's
        // clock, so no later toast follows and the report is not sent.
        assertFalse(AppDriver.waitWithClock(() -> !"上传失败".equals(ShadowToast.getTextOfLatestToast()), 2000));
    }

    /**
     * Lays the list out by hand so its rows exist, then answers the switch in the first row.
     */
    private static SwitchButton firstSwitch(Activity settings) {
        RecyclerView list = settings.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0).findViewById(R.id.sb_switch);
    }

    @Test
    public void aSettingSwitchKeepsItsStateWhenTheScreenOpensAgain() {
        app.launch();
        Activity settings = open("app://users/general_setting");
        assertTrue(settings instanceof GeneralSettingActivity);
        SwitchButton first = firstSwitch(settings);
        // The first switch starts off for this user.
        assertFalse(first.isChecked());
        first.setChecked(true);
        // The change must reach both the backend record and the locally cached user.
        assertTrue(waitFor(() -> app.backend.state().user(1001).getIntValue("hidden_chat_profit") == 1));
        assertTrue(waitFor(() -> RuntimeData.getInstance().getUser().getHidden_chat_profit() == 1));
        // The screen is closed and opened again, so the checked state can only come from the saved
        // value.
        settings.finish();
        Activity reopened = open("app://users/general_setting");
        assertTrue(firstSwitch(reopened).isChecked());
    }

    private static void typeCode(Activity page, String code) {
        // The code view's first child is the EditText that takes the digits; setting the whole
        // code at once stands for typing it.
        EditText box = (EditText) ((android.view.ViewGroup) page.findViewById(R.id.verificationcodeview)).getChildAt(0);
        box.setText(code);
        // Runs the work the text change posted, so whatever follows a full code has happened
        // before the caller checks.
        AppDriver.idle();
    }

    @Test
    public void teenagerModeTurnsOffOnlyWithItsPassword() {
        app.launch();
        Activity status = open("app://users/teenagers");
        assertTrue(status instanceof TeenagersStatusActivity);
        assertTrue(shows(status, "青少年模式未开启"));
        tap(status, R.id.tv_teenagers_status_switch);
        Activity set = app.current();
        assertTrue(set instanceof TeenagersPasswordActivity);
        // The same code is entered twice, first to set the password and then to confirm it.
        typeCode(set, "1234");
        typeCode(set, "1234");
        assertTrue(waitFor(() -> app.backend.state().user(1001).getIntValue("teenager_mode") == 1));
        Activity on = app.current();
        // After the mode is switched on, the status screen is the one on top again.
        assertTrue(on instanceof TeenagersStatusActivity);
        assertTrue(shows(on, "青少年模式已开启"));

        tap(on, R.id.tv_teenagers_status_switch);
        Activity close = app.current();
        // A wrong password must raise the error toast and keep the screen open.
        typeCode(close, "9999");
        assertEquals("密码错误请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(close.isFinishing());
        // Only the password set above switches the mode off and closes the screen.
        typeCode(close, "1234");
        assertTrue(waitFor(() -> app.backend.state().user(1001).getIntValue("teenager_mode") == 0));
        assertTrue(close.isFinishing());
        assertTrue(shows(open("app://users/teenagers"), "青少年模式未开启"));
    }

    @Test
    public void aPriceAndACallSwitchSetInTheFeeSettingsAreKept() {
        app.launch();
        Activity main = app.current();
        tap(main, R.id.tab_me);
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // The menu is read only once it holds all 5 rows; the row at index 4 is the one this test
        // expects to open the fee settings.
        assertTrue(waitFor(() -> menu.getChildCount() == 5));
        menu.getChildAt(4).performClick();
        Activity fees = app.current();
        assertTrue(fees instanceof FeeSettingActivity);
        tap(fees, R.id.rl_video_price);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null));
        // Picks the item at index 2 of the price list; the check below expects that item to set
        // 50.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // The pick is confirmed in a second dialog before it is saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertTrue(waitFor(() -> shows(fees, "50钻石/分钟")));
        ((SwitchButton) fees.findViewById(R.id.sb_audio_status)).setChecked(true);
        assertTrue(waitFor(() -> RuntimeData.getInstance().getUser().isAudioOpen()));
        // The switch and the price are both checked in the backend's record as well as in the
        // cached user.
        assertEquals(1, app.backend.state().user(1001).getIntValue("audio_status"));
        assertEquals(50, app.backend.state().user(1001).getIntValue("video_price"));
        fees.finish();
        Activity again = open("app://users/fee_setting");
        assertTrue(shows(again, "50钻石/分钟"));
        assertTrue(((SwitchButton) again.findViewById(R.id.sb_audio_status)).isChecked());
        // The video switch was never touched, so it must still be off.
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_video_status)).isChecked());
    }

    @Test
    public void bindingAMobileSendsACodeAndBindsTheNumber() {
        app.launch();
        Activity main = app.current();
        tap(main, R.id.tab_me);
        tap(main, R.id.tv_bind_mobile);
        Activity bind = app.current();
        AppDriver.type(bind, R.id.et_mobile, "13700001234");
        tap(bind, R.id.tv_send_code);
        assertTrue(waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // Reads the code the backend issued for this number, so a wrong code cannot pass.
        AppDriver.type(bind, R.id.et_code, app.backend.smsCode("13700001234"));
        tap(bind, R.id.tv_bind);
        assertTrue(waitFor(bind::isFinishing));
        // The bound number is checked in the backend's user record.
        assertEquals("13700001234", app.backend.state().user(1001).getString("mobile"));
    }

    @Test
    public void theVideoGoddessApplicationGoesToReview() {
        app.launch();
        Activity page = open("app://users/video_goddess");
        // a user taps once the page holds its user
        CMMVideoGoddessWidget widget = (CMMVideoGoddessWidget) ((ViewGroup) page.findViewById(R.id.widget_container)).getChildAt(0);
        assertTrue(waitFor(() -> widget.user != null && shows(page, "申请视频女神认证")));
        tap(page, R.id.tv_video_goddess);
        assertTrue(waitFor(() -> shows(page, "审核中")));
        // The backend's status field must read 0 while the page shows the application as under
        // review.
        assertEquals(0, app.backend.state().user(1001).getIntValue("video_goddess_status"));
    }

    @Test
    public void realPersonVerificationIsRefused() {
        app.launch();
        Activity page = open("app://users/real_person");
        AppDriver.type(page, R.id.et_name, "张三");
        AppDriver.type(page, R.id.et_id_number, "11010519491231002X");
        tap(page, R.id.tv_start);
        // the form is whole: the verification service behind it refuses
        assertTrue(waitFor(() -> "认证服务暂不可用，请稍后再试".equals(((TextView) page.findViewById(R.id.tv_status)).getText().toString())));
        // A refused verification must leave the signed-in user in place.
        assertNotNull(RuntimeData.getInstance().getUser());
    }
}
