/*
 * Shared base for ad managers built on the mediation SDK. startLoad records the position id, then
 * takes one of two paths. If the SDK config is already loaded, it calls the subclass's requestAd
 * at once. Otherwise it registers a config callback and starts a 10-second timeout coroutine, and
 * whichever finishes first decides the outcome: the callback cancels the timeout and requests the
 * ad with the stored posId, while the timeout reports a ShowError to adListener. Subclasses supply
 * requestAd and release, and onDestroy calls release before dropping the ad, listener, job,
 * activity and callback.
 */
package k.i.w.i.m.ads.utils

import app.ads.AdCallbacks
import app.ads.LifecycleCallbacks
import app.ads.ShowError
import android.app.Activity
import androidx.annotation.CallSuper
import com.app.util.MLog
import com.bytedance.msdk.api.GMAdEcpmInfo
import com.bytedance.msdk.api.base.TTLoadBase
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.GMBaseAd
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 基础广告管理类
 */
abstract class BaseAdManager<AD : GMBaseAd>(activity: Activity?) : LifecycleCallbacks {
    var isActive: Boolean = false
    var isImmediateLoad: Boolean = true
        private set
    var activity: Activity? = null
        private set
    var loadJob: Job? = null
        private set
    var ad: AD? = null
    var adListener: AdCallbacks? = null
    var posId: String? = null
        private set
    open val logTag: String = "BaseAdManager"
    /**
     * Runs when the SDK reports its config loaded. It cancels the pending timeout so no error
     * follows, then loads with the posId that startLoad stored before registering this callback.
     */
    private var configCallback: GMSettingConfigCallback? = object : GMSettingConfigCallback {
        override fun configLoad() {
            logMessage("load ad 在config 回调中加载广告")
            loadJob?.cancel()
            requestAd(posId)
        }
    }
    var adCount: Int = 1

    init {
        this.activity = activity
    }

    /**
     * 请求广告位id
     */
    abstract fun requestAd(posId: String?)

    /**
     * 观察者生命周期销毁时
     */
    @CallSuper
    override fun onDestroy() {
        // release runs before ad is cleared, so the subclass can still reach the loaded ad while
        // freeing it.
        release()
        ad = null
        adListener = null
        loadJob?.cancel()
        loadJob = null
        activity?.apply {
            activity = null
        }
        // Unregistering and then nulling the callback means the SDK no longer holds a callback
        // that would call requestAd on this destroyed manager.
        GMMediationAdSdk.unregisterConfigCallback(configCallback)
        configCallback = null
        logMessage("onDestroy")
        super.onDestroy()
    }


    /**
     * 广告释放
     */
    abstract fun release()

    open fun startLoad(posId: String?, isImmediateLoad: Boolean) {
        // posId and the flag are stored first because the config callback reads the posId field
        // later, not this argument.
        this.posId = posId
        this.isImmediateLoad = isImmediateLoad
        if (GMMediationAdSdk.configLoadSuccess()) {
            // 存在配置直接加载广告
            MLog.i("load ad 当前config配置存在，直接加载广告")
            requestAd(posId)
        } else {
            MLog.i("load ad 当前config配置不存在，正在请求config配置....")
            // Cancelling any earlier countdown keeps only one timeout alive when startLoad is
            // called again before the config arrives.
            loadJob?.cancel()
            // 等待配置回调，10 秒后仍未回调则通知超时
            loadJob = GlobalScope.launch {
                logMessage("load ad 开始加载配置文件倒计时")
                // Ten one-second delays give 10 × 1000 ms = 10 s. Each delay is a cancellation
                // point, so cancelling loadJob during the wait stops the error below from being
                // sent.
                for (i in 10 downTo 1) {
                    delay(1000)
                }
                logMessage("load ad 加载配置文件倒计时结束了")
                // Code -1 marks the config timeout; if onDestroy has already cleared adListener,
                // nothing is reported.
                adListener?.onShowError(ShowError(-1, "配置文件加载超时", 0, ""))
            }
            GMMediationAdSdk.registerConfigCallback(configCallback)
        }
    }

    /**
     * Prints the shown, best, cache-pool and multi-level bidding info in that order, between two
     * marker lines; each helper returns silently on null input.
     */
    fun logAllEcpm(baseAd: TTLoadBase?) {
        MLog.d(logTag, "------------尝试打印所有日志------------")
        logShowEcpm(baseAd)
        logBestEcpm(baseAd)
        logCacheList(baseAd)
        logMultiBiddingEcpm(baseAd)
        MLog.d(logTag, "------------打印所有日志结束------------ ")
    }


    /**
     * 打印输出展示的广告信息
     * @param baseAd TTLoadBase
     */
    open fun logShowEcpm(baseAd: TTLoadBase?) {
        if (baseAd == null) {
            return
        }
        // Nothing is printed unless the cache list is non-null, even though only showEcpm is
        // logged here.
        baseAd.cacheList ?: return
        val showEcpm: GMAdEcpmInfo? = baseAd.showEcpm
        showEcpm?.apply {
            MLog.d(
                logTag, "展示的广告信息 ："
                        + "adNetworkPlatformName: " + this.adNetworkPlatformName
                        + "   CustomAdNetworkPlatformName: " + this.customAdNetworkPlatformName
                        + "   adNetworkRitId: " + this.adNetworkRitId
                        + "   preEcpm: " + this.preEcpm
            )
        }
    }

    /**
     * 打印输出最优的价格ecpm
     * @param baseAd TTLoadBase
     */
    open fun logBestEcpm(baseAd: TTLoadBase?) {
        baseAd ?: return
        val bestEcpm = baseAd.bestEcpm
        bestEcpm?.apply {
            MLog.d(
                logTag,
                ("***实时填充/缓存池中价格最优的代码位信息*** "
                        + "AdNetworkPlatformId" + this.adNetworkPlatformId
                        + "  AdNetworkRitId:" + this.adNetworkRitId
                        + "  ReqBiddingType:" + this.reqBiddingType
                        + "  PreEcpm:" + this.preEcpm
                        + "  LevelTag:" + this.levelTag
                        + "  ErrorMsg:" + this.errorMsg
                        + "  request_id:" + this.requestId
                        + "  SdkName:" + this.adNetworkPlatformName
                        + "  CustomSdkName:" + this.customAdNetworkPlatformName)
            )
        }
    }

    /**
     * 打印输出缓存池的全部信息
     * @param baseAd TTLoadBase
     */
    open fun logCacheList(baseAd: TTLoadBase?) {
        baseAd ?: return
        val cacheList = baseAd.cacheList
        cacheList?.let {
            for (media in it) {
                MLog.d(
                    logTag,
                    ("***缓存池的全部信息*** "
                            + "AdNetworkPlatformId" + media.adNetworkPlatformId
                            + "  AdNetworkRitId:" + media.adNetworkRitId
                            + "  ReqBiddingType:" + media.reqBiddingType
                            + "  PreEcpm:" + media.preEcpm
                            + "  LevelTag:" + media.levelTag
                            + "  ErrorMsg:" + media.errorMsg
                            + "  request_id:" + media.requestId
                            + "  SdkName:" + media.adNetworkPlatformName
                            + "  CustomSdkName:" + media.customAdNetworkPlatformName)
                )
            }
        }
    }

    /**
     * 打印输出 bidding请求+返回的价格、广告位id等信息
     * @param baseAd TTLoadBase
     */
    open fun logMultiBiddingEcpm(baseAd: TTLoadBase?) {
        baseAd ?: return
        val multiBiddingEcpm = baseAd.multiBiddingEcpm
        multiBiddingEcpm?.let {
            for (media in it) {
                MLog.d(
                    logTag,
                    ("多阶+client相关信息 "
                            + "AdNetworkPlatformId" + media.adNetworkPlatformId
                            + "  AdNetworkRitId:" + media.adNetworkRitId
                            + "  ReqBiddingType:" + media.reqBiddingType
                            + "  PreEcpm:" + media.preEcpm
                            + "  LevelTag:" + media.levelTag
                            + "  ErrorMsg:" + media.errorMsg
                            + "  request_id:" + media.requestId
                            + "  SdkName:" + media.adNetworkPlatformName
                            + "  CustomSdkName:" + media.customAdNetworkPlatformName)
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * Same as loadAdImmediately except that isImmediateLoad is stored as false; this class records
     * the flag but never reads it.
     */
    open fun loadAd(posId: String?) {
        startLoad(posId, false)
    }

    /**
     * The body is empty, so every logMessage call in this class produces no output and only the
     * MLog calls reach the log.
     */
    fun logMessage(msg: String) {
        // Logging is disabled.
    }

    open fun loadAdImmediately(posId: String?) {
        startLoad(posId, true)
    }

}
