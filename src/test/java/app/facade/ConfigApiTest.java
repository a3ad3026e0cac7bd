/*
 * Covers red packets sent and opened through ThemeHolder and RedPacketHolder, file upload and
 * download, and loading the server's page urls. into and await share one AtomicReference per test:
 * into makes a callback that fills it, and await waits for a value and then clears the reference,
 * so it can be reused for the next request. The driver is built in a field initializer for each
 * test instance and stopped after each test, and no user is signed in until a test signs one in.
 */
package app.facade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.api2.ApiProvider;
import service.RedPacketHolder;
import service.ThemeHolder;
import start.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ConfigApiTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    private static <T> RequestDataCallback<T> into(AtomicReference<T> answer) {
        return new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T obj) {
                answer.set(obj);
            }
        };
    }

    private static <T> T await(AtomicReference<T> answer) {
        assertTrue(AppDriver.waitFor(() -> answer.get() != null));
        // Clearing with getAndSet(null) is what lets the next await wait for a fresh answer
        // instead of returning the previous one at once.
        return answer.getAndSet(null);
    }

    @Test
    public void aRedPacketInChatIsPaidForAndOpenedOnceByItsReceiverOnly() {
        AtomicReference<RedPacket> answer = new AtomicReference<>();
        app.signIn(1004);
        // 1004 cannot pay for the packet, so the first send is refused with that reason.
        ThemeHolder.getInstance().sendRedPacket("1002", "10", "1", null, "user", null, 0, into(answer));
        assertEquals("钻石不足", await(answer).getError_reason());
        app.signIn(1001);
        ThemeHolder.getInstance().sendRedPacket("1002", "10", "1", "新年好", "user", null, 0, into(answer));
        RedPacket sent = await(answer);
        assertTrue(sent.isSuccess());
        assertFalse(sent.isAvailable());
        String id = String.valueOf(sent.getId());

        // 1003 is not the receiver, so opening is refused with the reason text.
        app.signIn(1003);
        ThemeHolder.getInstance().getRedPacket(id, into(answer));
        assertEquals("这个红包不是发给你的", await(answer).getError_reason());

        app.signIn(1002);
        // Fetching only looks at the packet: it is still available afterwards and can then be
        // opened by getRedPacket.
        RedPacketHolder.getInstance().fetchRedPacket(id, into(answer));
        RedPacket seen = await(answer);
        assertTrue(seen.isAvailable() && seen.isUserRedPacket() && !seen.isFromLantaRen());
        assertEquals("小雨", seen.getName());
        ThemeHolder.getInstance().getRedPacket(id, into(answer));
        RedPacket opened = await(answer);
        assertTrue(opened.isSuccess());
        assertEquals("已领取", opened.getStatus_text());
        // Opening the same packet a second time must fail.
        ThemeHolder.getInstance().getRedPacket(id, into(answer));
        assertFalse(await(answer).isSuccess());
    }

    @Test
    public void anUploadedFileIsServedBackAtItsUrl() throws Exception {
        app.signIn(1001);
        File file = File.createTempFile("report", ".png");
        // 50000 bytes from a Random seeded with 7 give the same content on every run; comparing
        // all of them proves the served file matches byte for byte.
        byte[] bytes = new byte[50000];
        new Random(7).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        file.deleteOnExit();
        String url = ThemeHolder.getInstance().uploadFile(file.getPath(), "complain");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // With no signed-in user, upload returns null.
        RuntimeData.getInstance().setUser(null);
        assertNull(ThemeHolder.getInstance().upload(file.getPath(), "feed"));
    }

    @Test
    public void theServersPagesAreKeptByName() {
        ProtocolUrlApiImpl pages = new ProtocolUrlApiImpl();
        // The page urls fetched below are stored into this adapter, so it is installed before the
        // fetch.
        RuntimeData.getInstance().setWeexAdapter(pages);
        ApiProvider.getAppHost().getMiscApi().fetchProtocolUrls(null);
        assertTrue(AppDriver.waitFor(() -> pages.getProtocolUrl("tab://privacy") != null));
        assertTrue(pages.getProtocolUrl("privacy").endsWith("/pages/privacy"));
    }
}
