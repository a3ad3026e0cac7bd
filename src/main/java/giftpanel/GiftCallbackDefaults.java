package giftpanel;

import com.app.model.protocol.bean.Gift;
import com.bravatro.giftview.GiftView;

import java.util.Map;
import java.util.WeakHashMap;

import app.api2.AppServices;

/**
 * What a GiftView.GiftCallback does for the events its owner leaves alone: a gift to send goes
 * out from the panel the callback is set on, a sent gift plays on that panel's combo banner, and
 * recharging opens the recharge picker (popup://recharge).
 */
public final class GiftCallbackDefaults {
    private static final Map<GiftView.GiftCallback, GiftView> PANELS = new WeakHashMap<>();

    private GiftCallbackDefaults() {
    }

    /** The panel that callback now listens to; null forgets it. */
    public static synchronized void attach(GiftView.GiftCallback callback, GiftView panel) {
        if (panel == null) {
            PANELS.remove(callback);
        } else {
            PANELS.put(callback, panel);
        }
    }

    private static synchronized GiftView panelOf(GiftView.GiftCallback callback) {
        return PANELS.get(callback);
    }

    public static void onSendGift(GiftView.GiftCallback callback, Gift gift) {
        GiftView panel = panelOf(callback);
        if (panel != null) {
            panel.sendGift(gift);
        }
    }

    public static void onGiftSent(GiftView.GiftCallback callback, Gift gift) {
        GiftView panel = panelOf(callback);
        if (panel != null) {
            panel.showCombo(gift);
        }
    }

    public static void onRechargeClick(GiftView.GiftCallback callback) {
        callback.onRecharge();
    }

    public static void onRecharge(GiftView.GiftCallback callback) {
        AppServices.getSessionHolder().routeUrlSimple("popup://recharge", null);
    }

    public static void onGiftSelected(GiftView.GiftCallback callback, Gift gift, String content) {
    }

    public static void onPanelShow(GiftView.GiftCallback callback) {
    }

    public static void onPanelDismiss(GiftView.GiftCallback callback) {
    }
}
