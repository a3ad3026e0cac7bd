/*
 * Checks push delivery in two steps. The first test registers the push channel under several phone
 * brands and checks that each hands back a token in its own form. The second launches the app and
 * runs its background service, then feeds a push message to the message service. It checks that
 * the message is shown as a notification and that tapping it opens the screen the message names.
 * ApiHandle.provider is cleared around each test and before each brand, so no earlier
 * registration's provider is reused.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.model.RuntimeData;
import com.app.service.AppServiceImpl;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;
import com.heytap.msp.push.HeytapPushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.push.handler.PushMessageService;
import push.ApiHandle;
import push.PushConfig;
import push.PushManager2;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.signIn(1001);
        RuntimeData.getInstance().setShownPrivacyPolicyDialog();
        // Cleared before and after each test, so a provider left by one run cannot answer the
        // next.
        ApiHandle.provider = null;
    }

    @After
    public void tearDown() {
        ApiHandle.provider = null;
        app.stop();
    }

    @Test
    public void eachBrandsChannelRegistersAndHandsOnItsToken() {
        // Each pair holds a brand as Build reports it and the prefix its token must start with.
        String[][] brands = {{"Xiaomi", "xiaomi_"}, {"OPPO", "oppo_"}, {"HUAWEI", "huawei_"}, {"Meizu", "meizu_"}};
        for (String[] brand : brands) {
            ShadowBuild.setBrand(brand[0]);
            // Cleared again per brand, so init chooses the channel for the brand just set.
            ApiHandle.provider = null;
            // A thread-safe list, since the token callback may arrive on another thread while the
            // test polls it.
            List<String> tokens = new CopyOnWriteArrayList<>();
            PushConfig config = new PushConfig(false).setChannel("2882303761520000001", "5412000000001");
            config.token = "140001";
            config.region = "a1b2c3d4e5f60001";
            PushManager2.getInstance().init(context, tokens::add, config);
            assertTrue(brand[0], AppDriver.waitFor(() -> !tokens.isEmpty()));
            // Besides the prefix, more than 8 characters must follow it: for "xiaomi_" (7
            // characters) the token must be longer than 15.
            assertTrue(tokens.get(0), tokens.get(0).startsWith(brand[1]) && tokens.get(0).length() > brand[1].length() + 8);
        }
    }

    @Test
    public void aPushMessageIsNotifiedAndItsTapOpensTheScreenItNames() {
        app.launch();
        assertTrue(app.current() instanceof MainActivity);
        // the app started its service, which posts its own notification and registers the receiver
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppServiceImpl.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds it from the recorded
        // intent and runs its create and start steps itself.
        Robolectric.buildService(AppServiceImpl.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's own notification is posted under id 999.
        assertNotNull(shadowOf(notifications).getNotification(999));

        Intent message = new Intent(HeytapPushManager.ACTION_MESSAGE)
                .putExtra(HeytapPushManager.EXTRA_MESSAGE_ID, "m1")
                .putExtra(HeytapPushManager.EXTRA_CONTENT, "{\"title\":\"小雨\",\"content\":\"给你发了一条消息\",\"client_url\":\"tabbar://message\"}");
        Robolectric.buildService(PushMessageService.class, message).create().startCommand(0, 2);
        // A message's notification is posted under the hash code of its message id.
        assertTrue(AppDriver.waitFor(() -> shadowOf(notifications).getNotification("m1".hashCode()) != null));
        Notification posted = shadowOf(notifications).getNotification("m1".hashCode());
        assertEquals("小雨", posted.extras.getString(Notification.EXTRA_TITLE));

        shadowOf(posted.contentIntent).getSavedIntent();
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity.
        context.startActivity(new Intent(shadowOf(posted.contentIntent).getSavedIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.current();
        // Runs pending work so the routed link has been handled before the tab is checked.
        AppDriver.idle();
        MainActivity main = (MainActivity) app.current();
        // The message's client_url names the message tab, so that tab must end up selected.
        assertTrue(main.findViewById(R.id.tab_message).isSelected());
    }
}
