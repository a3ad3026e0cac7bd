/*
 * Shows the recording state of a voice-record control through an inflated layout's tip text and
 * SVGA animation view. Callers push state in through onChangeStatus and showCountdown, and
 * `helper` provides the recording limits. Pre-cancel changes are launched on a background scope
 * and then switch to the main thread to swap the animation for a static cancel image, or back
 * again. The shared `preCancel` flag stops countdown text from overwriting the cancel prompt.
 * `quit` releases the animation and cancels the scope.
 */
package k.i.w.i.m.sendvoice

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.show
import com.braletia.shape.AnsenConstraintLayout
import com.app.svga.SVGAImageView
import com.app.util.MLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import voicerecord.VoiceRecordHelper

class WXVoiceButton: ConstraintLayout {
    @Volatile
    private var preCancel = false

    /**
     * Supplies isNearMaxDuration and maxDuration to showCountdown; while null, only the text
     * colour is reset.
     */
    var helper: VoiceRecordHelper? = null

    private val cancelSlideRatio = 0.4f

    @Volatile
    private var tipView: TextView? = null

    private lateinit var svgaView: SVGAImageView

    private var job: Job? = null
    private var scope: CoroutineScope? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1, defStyleRes: Int = -1) : super(
        context, attrs, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_voice_record_z, this, true)
        tipView = findViewById(R.id.tv_bottom_tip)
        val acl = findViewById<AnsenConstraintLayout>(R.id.acl_content)
        svgaView = findViewById(R.id.svga_voice_article)
        // A SupervisorJob stops one failed child coroutine from cancelling the whole scope, and
        // quit cancels it.
        job = SupervisorJob()
        scope = CoroutineScope(Dispatchers.Default + job!!)
    }


    suspend fun setPreCancel() {
        // Set before the thread switch, so a showCountdown call made meanwhile already skips its
        // update.
        preCancel = true
        withContext(Dispatchers.Main) {
            tipView?.text = "松开手指，取消发送"
            tipView?.setTextColor(Color.parseColor("#E95454"))

            svgaView.release()
            svgaView.setBackgroundResource(R.mipmap.icon_voice_record_article_cancel_voice)
        }
    }

    suspend fun setUnPreCancel() {
        preCancel = false
        withContext(Dispatchers.Main) {
            svgaView.background = null
            svgaView.startAnimation()
        }
    }

    fun showCountdown(duration: Long) {
        // While pre-cancelled, the red cancel prompt is kept.
        if (preCancel) {
            return
        }

        val view = tipView
        if (view != null) {
            view.post(object : Runnable {
                override fun run() {
                    helper?.apply {
                        if (isNearMaxDuration(duration)) {
                            MLog.d("zalbert", "isCloseToMaxTime")
                            // With maxDuration 60000 and duration 52300 this gives 7700 / 1000 =
                            // 7, since integer division truncates; maxOf keeps overruns at 0.
                            val countdown = maxOf(maxDuration - duration, 0L) / 1000
                            view.text = "${countdown}秒后停止录音"
                        } else {
                            view.text = "手指上滑，取消发送"
                        }
                    }
                    view.setTextColor(Color.parseColor("#D6D6D6"))
                }
            })
        }
    }

    fun onChangeStatus(status: RecordStatus) {
        when(status) {
            // STOP, ERROR and any other status leave the view unchanged.
            RecordStatus.STOP,
            RecordStatus.ERROR -> {
            }

            RecordStatus.START -> {
                svgaView.show()
                svgaView.setSource("chat_audio_mic.svga")
            }
            RecordStatus.PRE_CANCEL -> {
                scope?.launch {
                    setPreCancel()
                }
            }
            RecordStatus.UN_PRE_CANCEL -> {
                scope?.launch {
                    setUnPreCancel()
                }
            }
            else -> {
            }
        }
    }

    fun onVolumeChanged(volume: Int) {
    }

    fun quit() {
        try {
            // NonCancellable replaces the scope's Job as parent, so the cancel below does not stop
            // this cleanup.
            scope?.launch(Dispatchers.Main + NonCancellable) {
                svgaView.release()
                svgaView.clear()
            }
            // After this, launches from onChangeStatus no longer run.
            job?.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
