package adcontainer;

import android.app.Activity;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AdBean;
import com.app.util.SceneFromConst;

import java.util.Locale;

import app.ads.AdReporter;
import app.ads.EcpmInfo;
import app.api2.ApiProvider;
import app.api2.AppServices;
import app.presenter.BasePresenter;

/**
 * The ad container's presenter: it asks the server for the ad slot of the scene the screen was
 * opened for (the screen's "param", a SceneFromConst name such as "sign_in"), and reports to the
 * server what became of the ad: shown, rewarded, skipped, closed or failed, its clicks and price.
 */
public class WebWidgetView extends BasePresenter {
    private final WebPresenter view;
    private AdBean adBean;

    public WebWidgetView(WebPresenter view) {
        super(view);
        this.view = view;
    }

    public void loadAdsConfigId() {
        SceneFromConst scene = scene();
        if (scene == null) {
            view.failedFinish("不支持的广告场景");
            return;
        }
        view.showLoading();
        AppServices.getThemeApi().getAdBean(scene, new RequestDataCallback<AdBean>(this) {
            @Override
            public void dataCallback(AdBean bean) {
                if (!checkCallbackData(bean, true)) {
                    view.failedFinish(null);
                } else if (bean.isErrorNone() && !TextUtils.isEmpty(bean.getAd_slot_id())) {
                    adBean = bean;
                    view.loadAdsConfigIdSuccess(bean);
                } else {
                    view.failedFinish(bean.getError_reason());
                }
            }
        });
    }

    private SceneFromConst scene() {
        if (!(view instanceof Activity)) {
            return null;
        }
        String name = ApiProvider.getAppHost().getIntentParam(((Activity) view).getIntent());
        for (SceneFromConst scene : SceneFromConst.values()) {
            if (scene.getScene().equals(name == null ? null : name.toLowerCase(Locale.ROOT))) {
                return scene;
            }
        }
        return null;
    }

    /**
     * status is an AdSlotType value: NONE shown, REWARD rewarded, FULLSCREEN skipped, SPLASH
     * closed, BANNER failed. A shown ad also counts as shown for the slot.
     */
    public void reportAdStatus(int status) {
        if (adBean == null) {
            return;
        }
        if (status == 0) {
            AppServices.getThemeApi().postAdBean(adBean, null);
        }
        report("status", String.valueOf(status));
    }

    public void reportClick(int count) {
        report("click", String.valueOf(count));
    }

    public void reportEcpm(EcpmInfo ecpm) {
        if (ecpm != null) {
            report("ecpm", ecpm.getEcpm());
        }
    }

    private void report(String event, String value) {
        if (adBean != null) {
            AdReporter.report(adBean.getAd_slot_id(), event, value);
        }
    }
}
