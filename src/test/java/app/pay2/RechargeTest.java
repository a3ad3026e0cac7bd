package app.pay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.bravatro.assemble.R;
import com.bravatro.kiwi.dialog.PaymentChannelDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api2.AppServices;
import app.pay.PayResultParser;
import start.AppDriver;

/** Recharging from the gift panel's recharge button: the channel picker, then the channel's payment code. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // Without this reset, the success answer set in alipayPaidIsTold would carry over into the
        // tests that run after it.
        PayTask.answer = "resultStatus={4000};memo={订单支付失败};result={}";
        app.stop();
    }

    /**
     * pickChannel signs in, launches, opens the picker, waits until its adapter exists, checks the
     * first two channels and then selects the given position.
     */
    private PaymentChannelDialog pickChannel(int position) {
        app.signIn(1001);
        app.launch();
        AppServices.getSessionHolder().routeUrlSimple("popup://recharge", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PaymentChannelDialog);
        PaymentChannelDialog picker = (PaymentChannelDialog) dialog;
        assertTrue(AppDriver.waitFor(() -> picker.adapter != null));
        assertEquals("支付宝", picker.adapter.channels.get(0).getName());
        assertEquals("送6", picker.adapter.getGiftText(picker.adapter.channels.get(1)));
        picker.adapter.selectChannel(position);
        return picker;
    }

    private JSONObject order(String id) {
        AtomicReference<JSONObject> order = new AtomicReference<>();
        // Reads the order's details straight from the server, including its logs and status.
        HTTPCaller.Instance().get(JSONObject.class, RuntimeData.getInstance().getURL("/api/payments/detail?payment_id=" + id),
                new RequestDataCallback<JSONObject>() {
                    @Override
                    public void dataCallback(JSONObject obj) {
                        order.set(obj);
                    }
                });
        assertTrue(AppDriver.waitFor(() -> order.get() != null));
        return order.get();
    }

    @Test
    public void alipayEndsNotPaidAndTellsTheServer() {
        PaymentChannelDialog picker = pickChannel(0);
        picker.findViewById(R.id.tv_pay).performClick();
        assertTrue(AppDriver.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // The log can arrive after the toast, so it is waited for separately.
        assertTrue(AppDriver.waitFor(() -> order("1").getJSONArray("logs") != null));
        JSONObject log = order("1").getJSONArray("logs").getJSONObject(0);
        // A failed Alipay payment is logged with code "-3" and leaves the order unpaid.
        assertEquals("-3", log.getString("code"));
        assertEquals("unpaid", order("1").getString("status"));
    }

    @Test
    public void alipayPaidIsTold() {
        PayTask.answer = "resultStatus={9000};memo={};result={ok}";
        pickChannel(0).findViewById(R.id.tv_pay).performClick();
        assertTrue(AppDriver.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void weixinWithoutWeChatFails() {
        pickChannel(1).findViewById(R.id.tv_pay).performClick();
        assertTrue(AppDriver.waitFor(() -> "微信支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // Channel 1 fails here, and the order log gets code "-1000".
        assertEquals("-1000", order("1").getJSONArray("logs").getJSONObject(0).getString("code"));
    }

    @Test
    public void theOrderIsSignedWithTheMerchantKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A fresh 2048-bit RSA pair: the private key goes to sign as Base64 with NO_WRAP, and the
        // public key checks the result.
        KeyPair keys = generator.generateKeyPair();
        String key = Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
        String sign = LogLevel.sign("a=1&b=2", key, true);
        // Verifying with SHA256withRSA over the UTF-8 bytes of the same text proves that sign uses
        // that algorithm and encoding.
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update("a=1&b=2".getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
        // A key that cannot be read gives null instead of a signature.
        assertEquals(null, LogLevel.sign("a=1", "not a key", true));

        Map<String, String> result = PayResultParser.parseResult("resultStatus={6001};memo={用户取消};result={}");
        assertEquals("6001", result.get("resultStatus"));
        // Input with no recognisable fields still gives resultStatus "6001".
        assertEquals("6001", PayResultParser.parseResult("garbled").get("resultStatus"));
    }
}
