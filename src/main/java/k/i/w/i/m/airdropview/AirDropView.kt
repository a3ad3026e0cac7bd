/*
 * A LinearLayout that shows airdrop progress with a receive button, a countdown, an animated icon
 * and a one-off full-screen animation, and opens the airdrop and gift dialogs. updateActivities
 * stores a per-user support flag keyed by scene type. It then posts an UpdateTask to the main
 * executor, which hides the view or picks the progress width, countdown or received state. The
 * activities used by handleAirdropState and showDialog come only from update(), not from
 * updateActivities, so callers must feed both. setSceneType should run before updateActivities,
 * because the flag key and isSupported depend on it. The countingDown flag is shared by every
 * timer path so that only one timer runs.
 */
package k.i.w.i.m.airdropview

import app.presenter.ImageLoader

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.api2.AppServices
import app.executor.ExecutorFacade
import app.log3.BaseLogListener
import app.ui.extensions.hide
import app.ui.extensions.invisible
import app.ui.extensions.isNotNull
import app.ui.extensions.isNull
import app.ui.extensions.isNullOrZero
import app.ui.extensions.show

import com.app.model.CustomerCallback
import com.app.model.RuntimeData
import com.app.model.protocol.bean.AirDrop
import com.app.model.protocol.bean.AirDropActivities
import com.app.svga.SVGAImageView
import com.app.util.DisplayHelper
import com.app.util.MLog
import com.app.util.SPManager
import com.app.util.Util

import k.i.w.i.m.airdrop.AirDropDialog
import k.i.w.i.m.airdrop.AirDropGiftDialog
import k.i.w.i.m.airdrop.R

class AirDropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Created on the first successful result and reused for later results.
     */
    private var giftDialog: AirDropGiftDialog? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set when a timer starts and cleared by clearCountDown, by a timer finishing and by
     * onAirDropResult; while true, new countdown requests return early.
     */
    private var countingDown: Boolean = false
    private var airDropDialog: AirDropDialog? = null
    /**
     * An overlay attached to the current activity's content view rather than to this layout, so it
     * must be detached explicitly.
     */
    private var svgaImage: SVGAImageView? = null
    private var callback: Listener? = null
    /**
     * Written only by update(); read by handleAirdropState and showDialog.
     */
    private var activities: AirDropActivities? = null
    /**
     * A value starting with "room" or "family" selects the preference key; blank text or the
     * literal text "null" counts as unset.
     */
    private var sceneType: String? = ""
    private var sceneId: String? = ""
    /**
     * With attachToRoot true, inflate returns the root it was given, so rootView is this layout
     * itself.
     */
    private val rootView: View = LayoutInflater.from(this.context)
        .inflate(R.layout.layout_airdrop_view, this, true)

    /**
     * Its selected state is true while the visible countdown runs and false in the ready state.
     */
    private var receiveButton: TextView = rootView.findViewById(R.id.tv_airdrop_get)
    private var container: View = rootView.findViewById(R.id.ll_airdrop_container)
    private var iconView: SVGAImageView = rootView.findViewById(R.id.iv_airdrop)
    private val imageLoader = ImageLoader()

    /**
     * Puts the button in the ready state, then, if no timer is already running and the timeout is
     * positive, starts a silent timer whose only effect is onFinish2 when it ends.
     */
    private fun setCanReceiveAirdrop(activities: AirDropActivities) {
        receiveButton.setSelected(false)
        receiveButton.text = "立即领取"
        // An already running timer is left untouched, though the label and selection above were
        // still reset.
        if (countingDown) {
            return
        }
        countingDown = false
        clearCountDown()
        if (activities.getTimeout() > 0) {
            countingDown = true
            // The timeout is in seconds; for example, 90 becomes 90000 ms with one-second ticks.
            countDownTimer = object : CountDownTimer(activities.getTimeout() * 1000.toLong(), 1000) {
                override fun onTick(l: Long) {
                }

                override fun onFinish() {
                    countingDown = false
                    callback?.onFinish2()
                }
            }
            countDownTimer?.start()
        }
    }


    /**
     * Shows the gift dialog on success or a toast with the error reason on failure; in both cases
     * the countdown flag is cleared and onFinish2 fires so the listener can refresh.
     */
    fun onAirDropResult(obj: AirDrop) {
        if (obj.isSuccess) {
            if (giftDialog == null) {
                if (context == null) {
                    return
                }
                giftDialog = AirDropGiftDialog(context)
            }

            giftDialog!!.update(obj)
            giftDialog!!.show()
        } else {
            AppServices.getSessionHolder().showToast(obj.getError_reason())
        }

        countingDown = false
        callback?.onFinish2()
    }

    /**
     * Pads single-character values with a zero: 7 gives "07", 12 gives "12" and 123 stays "123".
     */
    fun formatTwoDigits(l: Long): String {
        val sb = StringBuilder()
        return if (l.toString().length < 2) {
            sb.append("0")
            sb.append(l)
            sb.toString()
        } else {
            sb.append(l)
            sb.toString()
        }
    }

    fun setSceneType(lv13: String?) {
        sceneType = lv13
    }


    /**
     * First resets the button to the ready state, then plays the big-icon animation once over the
     * whole activity, but only when its URL is non-empty and the show flag is set.
     */
    private fun showBigIcon(activities: AirDropActivities) {
        setCanReceiveAirdrop(activities)

        if (!TextUtils.isEmpty(activities.getLevel_big_icon_svga_url()) && activities.isShow_big_icon) {
            val currentActivity = RuntimeData.getInstance().currentActivity
            if (!Util.isActivityUseable(currentActivity)) {
                return
            }
            val viewGroup = currentActivity!!.findViewById<ViewGroup>(android.R.id.content)
            // The overlay is reused, and it is only re-added when an earlier end or failure has
            // detached it.
            if (svgaImage == null) {
                svgaImage = SVGAImageView(currentActivity)
                viewGroup.addView(svgaImage)
            } else {
                if (svgaImage!!.parent.isNull()) {
                    viewGroup.addView(svgaImage)
                }
            }
            val svgaImageView = svgaImage
            if (svgaImageView != null) {
                svgaImageView.setCallback(object : BaseLogListener {
                    override fun onPause() {
                    }

                    override fun onStart() {
                    }

                    override fun onProgress(frame: Int, percent: Double) {
                    }

                    override fun onEnd() {
                        val image = svgaImage
                        if (image != null && image.parent is ViewGroup) {
                            (image.parent as ViewGroup).removeView(image)
                        }
                    }
                })
                // A single loop makes onEnd fire after one pass, and onEnd removes the overlay.
                svgaImageView.setLoops(1)
                svgaImageView.loadUrlWithCallback(
                    activities.getLevel_big_icon_svga_url(),
                    object : CustomerCallback {
                        override fun customerCallback(i: Int) {
                            // -1 is treated as a load failure: the animation is stopped and the
                            // overlay detached.
                            if (i == -1) {
                                svgaImage?.stopAnimation()
                                val image = svgaImage
                                if (image != null && image.parent is ViewGroup) {
                                    (image.parent as ViewGroup).removeView(image)
                                }
                            }
                        }
                    })
            }
        }
    }


    /**
     * Can be called when no timer exists; it then only resets the flag.
     */
    fun clearCountDown() {
        MLog.d("dwalker", "clearCountDown")
        countingDown = false
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = null
    }

    /**
     * Tears down everything this view started: the timer, both dialogs, the listener and the
     * overlay. Any exception is logged rather than thrown, and no listener calls happen until
     * setCallback is called again.
     */
    fun release() {
        MLog.d("dwalker", "release")
        try {
            clearCountDown()
            if (airDropDialog != null) {
                airDropDialog!!.cancel()
            }
            if (giftDialog != null) {
                giftDialog!!.cancel()
            }
            callback = null
            if (svgaImage != null) {
                svgaImage!!.stopAnimation()
            }
            if (svgaImage != null && svgaImage!!.parent is ViewGroup) {
                val viewGroup = svgaImage!!.parent as ViewGroup
                viewGroup.removeView(svgaImage)
            }
            svgaImage = null
        } catch (e: Exception) {
            MLog.w(e.toString())
        }
    }

    /**
     * Does nothing until update() has supplied activities. Full progress with a positive timeout
     * reports onReceiveSuccess; every other case opens the dialog.
     */
    fun handleAirdropState() {
        if (activities != null) {
            if (activities != null && activities!!.getProgress_bar() == 100) {
                if (activities!!.getTimeout() > 0) {
                    callback?.onReceiveSuccess(activities!!)
                } else {
                    showDialog()
                }
            } else {
                showDialog()
            }
        }
    }

    fun setCallback(callback: Listener) {
        this.callback = callback
    }

    fun setSceneId(s: String?) {
        this.sceneId = s
    }

    fun getView(): View {
        return rootView
    }


    /**
     * The dialog is created once and reused. It is shown only when the scene type and scene id are
     * both non-blank and not the text "null", and activities are set; otherwise the call does
     * nothing.
     */
    fun showDialog() {
        if (context == null) {
            return
        }
        if (airDropDialog.isNull()) {
            airDropDialog = AirDropDialog(context)
        }
        val dialog = airDropDialog
        if (dialog != null) {
            val type = sceneType
            if (type != null && !type.trim().equals("null", ignoreCase = true) && type.trim().isNotEmpty()) {
                val id = sceneId
                if (id != null && !id.trim().equals("null", ignoreCase = true) && id.trim().isNotEmpty()
                    && activities.isNotNull()
                ) {
                    // The listener is replaced on every show, so dismissals always reach the
                    // current callback.
                    dialog.setDialogListener(object : AirDropDialog.DialogListener {
                        override fun onDismiss() {
                            callback?.onDialogDismiss()
                        }
                    })
                    dialog.update(sceneType!!, sceneId!!, activities!!)
                    dialog.show()
                }
            }
        }
    }


    /**
     * Takes seconds. Examples: 45 gives "00:45", 125 gives "02:05", 3725 gives "01:02:05", and
     * 90061 gives "01", then the day marker, then "01:01:01".
     */
    fun formatCountdown(l: Long): String {
        val str: String = if (l < 60) {
            formatTwoDigits(0) + ":" + formatTwoDigits(l)
        } else if (l < 3600) {
            formatTwoDigits(l / 60) + ":" + formatTwoDigits(l % 60)
        } else if (l < 86400) {
            formatTwoDigits((l / 60) / 60) + ":" + formatTwoDigits((l / 60) % 60) + ":" + formatTwoDigits(
                l % 60
            )
        } else if (l >= 86400) {
            formatTwoDigits(((l / 60) / 60) / 24) + "天" + formatTwoDigits(
                ((l / 60) / 60) % 24
            ) + ":" + formatTwoDigits((l / 60) % 60) + ":" + formatTwoDigits(l % 60)
        } else {
            "--"
        }
        return str
    }


    /**
     * Stored per user under the key chosen by the scene prefix; other prefixes and an unset type
     * write nothing.
     */
    fun saveSupportFlag(z: Boolean) {
        val type = sceneType
        if (type != null && !type.trim().equals("null", ignoreCase = true) && type.trim().isNotEmpty()) {
            if (type.startsWith("room")) {
                SPManager.getInstance()
                    .putUserIdBoolean("is_support_airdrop_live", z)
            } else if (type.startsWith("family")) {
                SPManager.getInstance()
                    .putUserIdBoolean("is_support_airdrop_family", z)
            }
        }
    }

    /**
     * Null data stores false. When isWs is false the isIs_support value is stored, and when it is
     * true the stored flag is kept. The UI work is posted afterwards, so UpdateTask's isSupported
     * reads the value written here.
     */
    @Synchronized
    fun updateActivities(activities: AirDropActivities?) {
        if (activities == null) {
            saveSupportFlag(false)
        } else if (!activities.isWs) {
            saveSupportFlag(activities.isIs_support)
        }
        ExecutorFacade.getInstance().mainExecutor.execute(UpdateTask(this, activities))
    }


    /**
     * Reads the flag written by saveSupportFlag, defaulting to false; an unknown prefix or unset
     * type also gives false.
     */
    fun isSupported(): Boolean {
        val type = sceneType
        return if (type != null && !type.trim().equals(
                "null",
                ignoreCase = true
            ) && type.trim().isNotEmpty()
        ) {
            if (type.startsWith("room")) {
                SPManager.getInstance()
                    .getUserIdBoolean(
                        "is_support_airdrop_live",
                        false
                    )
            } else if (type.startsWith("family")) {
                SPManager.getInstance()
                    .getUserIdBoolean(
                        "is_support_airdrop_family",
                        false
                    )
            } else {
                false
            }
        } else {
            false
        }
    }


    /**
     * onFinish2 fires when either timer ends or a result arrives; onReceived fires when progress
     * is full and the reward is already received.
     */
    open interface Listener {

        abstract fun onReceiveSuccess(activities: AirDropActivities)

        abstract fun onFinish2()

        abstract fun onDialogDismiss()

        abstract fun onReceived(scene: String, id: String, level: String)
    }

    /**
     * Holds the view strongly until the main executor runs it.
     */
    private class UpdateTask internal constructor(
        private val view: AirDropView,
        private val activities: AirDropActivities?
    ) : Runnable {
        override fun run() {
            // The whole container is hidden when there is no data or the scene is not supported.
            if (activities == null || !view.isSupported()) {
                view.container.hide()
                return
            }
            view.container.show()
            // Full progress splits two ways: already received notifies the listener and plays the
            // big icon, while not yet received starts the visible countdown.
            if (activities.getProgress_bar() == 100) {
                view.receiveButton.show()
                if (activities.isReceive_status()) {
                    if (view.callback != null) {
                        view.callback?.onReceived(
                            activities.getScene(),
                            activities.id,
                            activities.level.toString()
                        )
                    }
                    view.showBigIcon(activities)
                } else {
                    view.startCountdown(activities)
                }
            } else {
                // The progress bar width in dp is the progress (0-100) scaled down by 1.73
                if ((activities.getProgress_bar() / 1.73).toInt().isNullOrZero()) {
                    // Progress 0 or 1 scales to zero width, so a 1 dp minimum keeps a sliver
                    // visible; progress 50 gives 28 dp in the other branch.
                    val progressView = view.findViewById<View>(R.id.atv_airdrop)
                    val layoutParams = progressView.layoutParams
                    layoutParams.width =
                        DisplayHelper.dp2px(1f)
                    progressView.layoutParams = layoutParams
                } else {
                    val progressView = view.findViewById<View>(R.id.atv_airdrop)
                    val layoutParams = progressView.layoutParams
                    layoutParams.width =
                        DisplayHelper.dp2px((activities.getProgress_bar() / 1.73).toInt().toFloat())
                    progressView.layoutParams = layoutParams
                }
                // While progress is below full, any running timer is stopped and the button keeps
                // its space but is not drawn.
                if (view.countingDown) {
                    view.clearCountDown()
                }
                view.receiveButton.invisible()
            }
            // The detonate animation is tried only when its URL contains ".svga". A -1 result
            // falls back to the static icon; a tag of 2 stops the animation and resets the tag to
            // 0.
            if (!TextUtils.isEmpty(activities.getDetonate_svga_url()) && activities.getDetonate_svga_url()
                    .contains(".svga")
            ) {
                view.iconView.loadUrlWithCallback(
                    activities.getDetonate_svga_url(),
                    object : CustomerCallback {
                        override fun customerCallback(i: Int) {
                            if (i == -1) {
                                view.iconView.tag = 0
                                view.loadIcon(activities)
                            } else {
                                view.iconView.visibility = View.VISIBLE
                            }
                            if (view.iconView.tag.isNotNull() && view.iconView.tag == 2) {
                                view.iconView.stopAnimation(true)
                                view.iconView.tag = 0
                            }
                        }
                    })
            } else {
                // Without a usable animation URL, any running animation is stopped and the static
                // icon is shown instead.
                view.iconView.stopAnimation(true)
                view.loadIcon(activities)
            }
        }
    }

    /**
     * Runs a visible countdown that rewrites the button text every second, for example 125000 ms
     * left shows "02:05". At the end the button is hidden and onFinish2 fires. A timeout of zero
     * or less sets the ready state and hides the button without starting a timer.
     */
    private fun startCountdown(activities: AirDropActivities) {
        if (countingDown) {
            return
        }
        clearCountDown()
        if (activities.getTimeout() > 0) {
            countingDown = true
            receiveButton.isSelected = true
            receiveButton.show()
            countDownTimer = object : CountDownTimer(activities.getTimeout() * 1000.toLong(), 1000) {
                override fun onTick(l: Long) {
                    receiveButton.text = formatCountdown(l / 1000)
                }

                override fun onFinish() {
                    receiveButton.invisible()
                    countingDown = false
                    callback?.onFinish2()
                }
            }
            countDownTimer?.start()
        } else {
            setCanReceiveAirdrop(activities)
            receiveButton.invisible()
        }
    }

    /**
     * Posted to the main executor and shows the guide mipmap as a placeholder; null activities
     * pass a null URL.
     */
    private fun loadIcon(activities: AirDropActivities?) {
        ExecutorFacade.getInstance().mainExecutor.execute(object : Runnable {
            override fun run() {
                imageLoader.displayImage(activities?.getLevel_icon_url(), iconView, R.mipmap.icon_airdrop_guide)
            }
        })
    }

    /**
     * Only stores the data and does not redraw; the UI changes through updateActivities.
     */
    fun update(activities: AirDropActivities?) {
        this.activities = activities
    }

}
