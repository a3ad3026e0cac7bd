package app.ads;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AdBean;
import com.app.util.MLog;
import com.app.util.SceneFromConst;

import app.api2.AppServices;
import k.i.w.i.m.ads.manager.AdBannerManager;

/**
 * A banner ad slot on a screen: it asks the server for the scene's slot, loads the banner into
 * the container as soon as it is ready, and tells the server when the banner shows and when it is
 * tapped. A scene without a banner slot, or a banner that fails to load, leaves the container
 * hidden. The banner is released with the screen.
 */
public class BannerSlot implements AdCallbacks {
    private final FrameLayout container;
    private final AdBannerManager manager;
    private AdBean adBean;

    private BannerSlot(FragmentActivity activity, FrameLayout container) {
        this.container = container;
        this.manager = new AdBannerManager(activity, container);
        manager.setAdListener(this);
        activity.getLifecycle().addObserver(manager);
    }

    public static BannerSlot attach(FragmentActivity activity, FrameLayout container, SceneFromConst scene) {
        if (container == null) {
            return null;
        }
        container.setVisibility(View.GONE);
        final BannerSlot slot = new BannerSlot(activity, container);
        AppServices.getThemeApi().getAdBean(scene, new RequestDataCallback<AdBean>() {
            @Override
            public void dataCallback(AdBean bean) {
                slot.load(bean);
            }
        });
        return slot;
    }

    void load(AdBean bean) {
        if (bean == null || !bean.isErrorNone() || !"banner".equals(bean.getType()) || TextUtils.isEmpty(bean.getAd_slot_id())) {
            return;
        }
        adBean = bean;
        manager.loadAdImmediately(bean.getAd_slot_id());
    }

    @Override
    public void onAdReady() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShow() {
        AppServices.getThemeApi().postAdBean(adBean, null);
    }

    @Override
    public void onClick() {
        AdReporter.report(adBean.getAd_slot_id(), "click", "1");
    }

    @Override
    public void onEcpmReported(EcpmInfo ecpm) {
        AdReporter.report(adBean.getAd_slot_id(), "ecpm", ecpm.getEcpm());
    }

    @Override
    public void onLoadError(ShowError error) {
        MLog.w("ads", "banner " + adBean.getAd_slot_id() + ": " + error);
        container.setVisibility(View.GONE);
    }

    @Override
    public void onShowError(ShowError error) {
        onLoadError(error);
    }
}
