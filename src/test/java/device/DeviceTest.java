/*
 * Drives the app under Robolectric and checks what it reports and stores: the device record and
 * crash report sent at start, the remote config kept for offline use, a data reporter with no
 * gateway, LAN peer discovery, and small device and page checks. setUp signs in user 1001, marks
 * the privacy dialog as shown and fixes the Android id before each test, and tearDown stops the
 * app. The get helper reads a path from RuntimeData's URLs as text. The answers helper turns any
 * failure into false so that waitFor can poll it.
 */
package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.AppDriver.waitFor;

import android.content.Context;
import android.provider.Settings;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.app.model.RuntimeData;
import com.be.a.Abc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.api2.AppServices;
import app.remoteconfig.RemoteConfigManager;
import app.report.data.DataReportFactory;
import app.report.data.DataReporter;
import discovery.Message2;
import discovery.Peer;
import gnss.nav.CipherHelper;
import security.DeviceStatus;
import security.RootDetector;
import start.AppDriver;
import tagfilter.ApiHandle;
import tagfilter.WebPresenter;
import tagnode.Cursor;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private AppDriver app;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        app = new AppDriver();
        app.signIn(1001);
        RuntimeData.getInstance().setShownPrivacyPolicyDialog();
        // The Android id is written to the secure settings before any test launches the app.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String get(String path) throws Exception {
        // Resolves the path through RuntimeData, reads the whole body and decodes it as UTF-8;
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = new URL(RuntimeData.getInstance().getURL(path)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A failed request and a body without the text both count as "not yet" inside a waitFor poll.
     */
    private static boolean answers(String path, String text) {
        try {
            return get(path).contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void theAppStartReportsThePhoneAndItsCrashes() throws Exception {
        app.launch();
        String deviceId = AppServices.getSessionHolder().getDeviceId();
        // The device id is 40 lowercase hex characters, and a second read returns the same value.
        assertTrue(deviceId.matches("[0-9a-f]{40}"));
        assertEquals(deviceId, AppServices.getSessionHolder().getDeviceId());
        // The report goes out in the background, so the list is polled until it names this device,
        // and only then read in full.
        assertTrue(waitFor(() -> answers("/api/app/devices/list", deviceId)));
        String devices = get("/api/app/devices/list");
        // The whole list is the failure message, so a mismatch shows what was actually stored.
        assertTrue(devices, devices.contains("\"rooted\":\"false\"") && devices.contains("\"antifraud_id\":\"SM"));

        // an uncaught exception is caught, kept as a tombstone and reported with the app's id,
        // its message as it was written
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("web-share-device crash probe: 1+1=2 & 100%");
        });
        crashing.start();
        // join returns only after the thread has died, and its uncaught exception has already been
        // handled by then, so polling for the report starts after the crash.
        crashing.join();
        assertTrue(waitFor(() -> answers("/api/crash/reports/list", "web-share-device crash probe: 1+1=2 & 100%")));
        String crashes = get("/api/crash/reports/list");
        // The report carries the app id and user 1001, the one signed in by setUp.
        assertTrue(crashes, crashes.contains("\"app_id\":\"assemble-android\"") && crashes.contains("\"user_id\":\"1001\""));
    }

    @Test
    public void theRemoteConfigComesFromTheServerAndThenFromThePhone() {
        // Fetched while the app is running; the same text must come back later with no network
        // source.
        String config = RemoteConfigManager.getConfigValue(context);
        assertTrue(config, config.contains("share_channels"));
        app.stop();
        // the server gone, a new run reads what the phone kept
        RemoteConfigManager offline = new RemoteConfigManager(context);
        assertNull(offline.loader.load());
        // Because load gave null, loadConfig(null) must fall back to the stored value, which
        // equals the text fetched before the stop.
        assertEquals(config, offline.loadConfig(null).getValue());
    }

    @Test
    public void aDataReportThatReachesNoGatewayFails() throws Exception {
        // createReporter returns null for a null context, as the last assertion shows.
        DataReporter reporter = DataReportFactory.createReporter(context, "2021001");
        DataReportRequest request = new DataReportRequest();
        request.bizType = "device";
        DataReportResult result = reporter.report(request);
        assertFalse(result.success);
        // With no gateway, report returns a failed result whose code begins with the upload-error
        // text; it does not throw.
        assertTrue(result.resultCode.startsWith("static data rpc upload error"));
        assertFalse(reporter.uploadLog("{\"log\":1}"));
        // uploadLog fails for a JSON body and for a blank one alike.
        assertFalse(reporter.uploadLog(" "));
        assertNull(DataReportFactory.createReporter(null, "x"));
    }

    @Test
    public void aLanPeerReportsOnlyOthersThatStartedAfterIt() {
        List<String> found = new ArrayList<>();
        // Each reported peer is recorded as id/name, so the list shows who was reported and in
        // what order.
        Peer peer = new Peer((id, name) -> found.add(id + "/" + name));
        peer.message.senderId = "7";
        peer.message.deviceName = "me";
        // Our start time; each incoming timestamp is compared against it.
        peer.message.timestamp = 2000;
        // Plain fields are scrambled in place by getData9 before parsing, as a packet travels.
        // Port 21101, sender 9 and name pad are checked below. Timestamp 1000 is below our 2000,
        // so this sender counts as having started first.
        byte[] sent = "SayHello2022,9,pad,21101,1000".getBytes();
        Abc.getData9(sent, sent.length);
        Message2 other = parse(sent);
        assertEquals(21101, other.servicePort);
        // the other started first: we stop announcing and answer who we are
        assertEquals("7", parse(peer.handleMessage(other)).senderId);
        assertTrue(found.isEmpty());
        // one that started later is reported and hears a response (sender -1); our own broadcast is ignored
        other.timestamp = 3000;
        assertTrue(parse(peer.handleMessage(other)).isResponse());
        assertNull(peer.handleMessage(peer.message));
        // Only the later peer was reported (3000 after our 2000). The one at 1000 was answered,
        // not added.
        assertEquals("[9/pad]", found.toString());
    }

    /** A packet as it travels (scrambled), parsed as the receiver does. */
    private static Message2 parse(byte[] packet) {
        Message2 message = new Message2();
        // parseBytes returns false for a packet it cannot read, which fails the test here.
        assertTrue(message.parseBytes(packet, packet.length));
        return message;
    }

    @Test
    public void checksOfThePhoneAndThePage() {
        assertFalse(RootDetector.isRooted());
        assertEquals("1.00KB", new DeviceStatus().formatBytes(1536));
        byte[] text = "SayHello2022".getBytes();
        Abc.getData9(text, text.length);
        // getData9 rewrites the array in place, so afterwards it no longer starts with the plain
        // prefix.
        assertFalse(new String(text).startsWith("SayHello"));
        // the GNSS cache's cipher has no key from the stand-in: it stays off
        assertFalse(CipherHelper.getInstance().isReady());
        // With the cipher not ready, encrypt returns null instead of ciphertext.
        assertNull(CipherHelper.getInstance().encrypt("G01|..."));
        // The handle for div matches a cursor named DIV, so tag names compare without regard to
        // case; a null cursor gives false.
        assertTrue(new ApiHandle("div").matches(new Cursor("DIV", false, false)));
        assertFalse(new ApiHandle("div").matches(null));
        // WebPresenter's match depends on the cursor's two flags: true and true matches, while
        // true and false does not.
        assertTrue(WebPresenter.INSTANCE.matches(new Cursor("tbody", true, true)));
        assertFalse(WebPresenter.INSTANCE.matches(new Cursor("tbody", true, false)));
    }
}
