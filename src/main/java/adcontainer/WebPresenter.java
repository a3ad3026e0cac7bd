package adcontainer;

import com.app.model.protocol.bean.AdBean;

import app.core.listener.BaseView;

/**
 * The ad container screen as its presenter (WebWidgetView) sees it.
 */
public interface WebPresenter extends BaseView {

    void showLoading();

    /** The server gave the scene's ad slot: the screen loads and shows that ad. */
    void loadAdsConfigIdSuccess(AdBean adBean);

    /** No ad to show: the screen tells the error (when there is one) and closes. */
    void failedFinish(String error);

    WebWidgetView getPresenter();
}
