/*
 * Hosts a single reward or interstitial ad in its own screen. On creation it asks the
 * WebWidgetView presenter for the ad configuration. The returned AdBean picks an ad manager type,
 * preloads the slot, attaches AdEventListener and starts loading. The listener reports each ad
 * event back through the presenter and closes the activity on close or failure. The manager is a
 * lifecycle observer from setup until onDestroy removes it and clears the field.
 */
package k.i.w.i.m.ads.reward

import adcontainer.WebPresenter
import adcontainer.WebWidgetView
import app.ads.AdCallbacks
import app.ads.AdPreloader
import app.ads.AdSlotType
import app.ads.EcpmInfo
import app.ads.ShowError
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.app.activity.BaseActivity
import com.app.model.protocol.bean.AdBean
import com.app.util.MLog
import k.i.w.i.ads.R
import k.i.w.i.m.ads.manager.AdInterstitialFullManager
import k.i.w.i.m.ads.manager.AdRewardManager
import k.i.w.i.m.ads.utils.BaseAdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.internal.CancelAdapt

class AdsKindContainerActivity : CancelAdapt,  BaseActivity() , WebPresenter {
    private var presenter: WebWidgetView? = null
    val tag = "AdsKindContainerTAGZ"
    var adManager: BaseAdManager<*>? = null
    private var slotId = ""

    /**
     * The layout is set before super so the base class can find its views; the AdBean handled in
     * loadAdsConfigIdSuccess drives the rest of the flow.
     */
    override fun onCreateContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ads_container)
        super.onCreateContent(savedInstanceState)
        getPresenter().loadAdsConfigId()
    }

    override fun showLoading() {
        showProgress()
    }


    /**
     * The manager is created only while the field is null, so a repeated call reuses it and only
     * reloads the slot.
     */
    override fun loadAdsConfigIdSuccess(adBean: AdBean) {
        MLog.d("zalbert",  "loadAdsConfigIdSuccess $adBean")
        if (adManager==null){
            MLog.d("zalbert",  "mAdManager == null")
            // If the bean is neither interstitial nor reward, this returns null and
            // initAdManagerKind has already called finish(); the return below skips the preload
            // and load.
            adManager = initAdManagerKind<BaseAdManager<*>>(adBean)
            if ( adManager==null){
                MLog.i("zalbert",  "不支持的广告类型")
                failedFinish("不支持的广告类型")
                return
            }
            // This registration is paired with removeObserver in onDestroy.
            lifecycle.addObserver(adManager!!)
        }
        slotId = adBean.getAd_slot_id()
        // Preload is chosen by the same flags as the manager type, with the reward check first
        // here.
        if (adBean.isRewardAd()) AdPreloader.INSTANCE.preloadRewardVideo(this, slotId)
        else if (adBean.isInsertAd())  AdPreloader.INSTANCE.preloadInterstitial(this, slotId)
        if (adManager != null) {
            adManager!!.adCount = AdSlotType.INSTANCE.getRewardType()
            // A fresh listener is built on every call and replaces any earlier one on the manager.
            adManager!!.adListener = AdEventListener(adManager!!, this)
        } else {
            failedFinish("广告加载失败，请稍后再试")
            MLog.i("zalbert", "$tag loadConfigIdSuccess mAdManager is null")
        }
        adManager?.loadAdImmediately(slotId)
    }

    /**
     * Created lazily on first use, so calls from onCreateContent and from the listener share one
     * presenter.
     */
    override fun getPresenter(): WebWidgetView {
        if (presenter == null) presenter =
            WebWidgetView(this@AdsKindContainerActivity)
        return presenter!!
    }

    /**
     * A null error closes the screen without a toast. The 600 ms delay leaves the toast visible
     * before finish(); both coroutines belong to lifecycleScope, so they are cancelled if the
     * activity is destroyed first.
     */
    override fun failedFinish(error: String?) {
        hideMineLoading()
        error?.let {
            MLog.i("zalbert",  "$tag failedFinish $it")
            lifecycleScope.launch(Dispatchers.Main) {
                showToast(it)
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            delay(600)
            finish()
        }
    }

    /**
     * Maps each ad callback to a presenter report. Load, show and video errors end in
     * failedFinish, while onClose calls finish() directly. For example, a load error with code -1
     * sends no status report but still closes the screen.
     */
    private class AdEventListener(
        private val  mAdManager: BaseAdManager<*>,
        private val  activity: AdsKindContainerActivity
    ) : AdCallbacks {
        override fun onAdReady() {
            activity.hideMineLoading()
        }

        override fun onLoadError(error: ShowError) {
            super.onLoadError(error)
            MLog.i("zalbert",  "${mAdManager.logTag} onLoadFailed ${error.code}/error.msg = ${error.message}")
            // -1 is not reported as a failed ad status
            if (error.code != -1) {
                activity.getPresenter().reportAdStatus(AdSlotType.INSTANCE.getBannerType())
            }
            activity.failedFinish("广告加载失败，请稍后再试")
        }

        override fun onAdSkipped() {
            super.onAdSkipped()
            activity.getPresenter().reportAdStatus(AdSlotType.INSTANCE.getFullscreenType())
            MLog.i("zalbert", "${mAdManager.logTag} onSkipped 跳过广告")
        }

        override fun onShowError(error: ShowError) {
            super.onShowError(error)
            MLog.i("zalbert",  "${mAdManager.logTag} onShowFail ${error.code}/error.msg = ${error.message}")
            activity.getPresenter().reportAdStatus(AdSlotType.INSTANCE.getBannerType())
            activity.failedFinish("广告加载失败，请稍后再试")
        }

        override fun onShow() {
            super.onShow()
            activity.getPresenter().reportAdStatus(AdSlotType.INSTANCE.getNoneType())
            MLog.i("zalbert",  "${mAdManager.logTag} onShow 显示广告")
        }

        override fun onVideoComplete() {
            super.onVideoComplete()
            MLog.i("zalbert",  "${mAdManager.logTag} onVideoComplete 播放完成")
        }

        /**
         * No super call here, unlike most other overrides.
         */
        override fun onRewardVerify() {
            activity.getPresenter().reportAdStatus(AdSlotType.INSTANCE.getInterstitialType())
            MLog.i("zalbert",  "${mAdManager.logTag} onRewardVerify 播放完成，可验证")
        }

        override fun onClick() {
            super.onClick()
            activity.getPresenter().reportClick(1)
            MLog.i("zalbert",  "${mAdManager.logTag} onClick 点击广告")
        }

        override fun onClose() {
            super.onClose()
            MLog.i("zalbert",  "${mAdManager.logTag} onClose 关闭广告")
            activity.getPresenter().reportAdStatus(AdSlotType.INSTANCE.getSplashType())
            activity.finish()
        }

        override fun onEcpmReported(showEcpm: EcpmInfo) {
            activity.getPresenter().reportEcpm(showEcpm)
        }

        override fun onVideoError() {
            super.onVideoError()
            MLog.i("zalbert",  "${mAdManager.logTag} onVideoError 视频播放失败")
            activity.getPresenter().reportAdStatus(AdSlotType.INSTANCE.getBannerType())
            activity.failedFinish("广告加载失败，请稍后再试")
        }
    }

    /**
     * The casts are unchecked, so T must be a supertype of both managers. Because the interstitial
     * flag is checked first, a bean flagged as both gets AdInterstitialFullManager.
     */
    fun <T : BaseAdManager<*>?> initAdManagerKind(adBean: AdBean): T? {
        MLog.d("zalbert",  "initAdManagerKind")
        var manager: T?
        if (adBean.isInsertAd()) {
            manager = (AdInterstitialFullManager(this)) as T
        } else if (adBean.isRewardAd()) {
            manager = (AdRewardManager(this)) as T
        } else {
            finish()
            manager = null
        }
        return manager
    }

    /**
     * Posts to the main dispatcher so that callers need not be on the main thread.
     */
    fun hideMineLoading(){
        lifecycleScope.launch(Dispatchers.Main) {
            hideProgress()
        }
    }

    override fun onDestroy() {
        // Dumps the buffered logcat lines for one tag before teardown.
        val arrayOf = arrayOf("logcat", "-d", "-s", "TTMediationSDK")
        MLog.logcat(arrayOf)
        super.onDestroy()
        // Removing the observer and nulling the field releases the manager, which was built with
        // this activity.
        adManager?.let {
            lifecycle.removeObserver(it)
            adManager = null
        }
    }

}
