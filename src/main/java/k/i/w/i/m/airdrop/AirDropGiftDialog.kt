/*
 * Shows an air-drop reward dialog. update stores the AirDrop, show displays the dialog and fills
 * gift slots from its rewards, and the close icon dismisses it. Each reward goes through
 * bindGiftItem, which shows or hides the slot's image, title and tip depending on which fields are
 * present.
 */
package k.i.w.i.m.airdrop

import airdropapi.ApiHandle
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import com.braletia.shape.AnsenTextView
import com.app.dialog.BaseDialogK
import com.app.model.protocol.AirDropListP
import com.app.model.protocol.bean.AirDrop
import com.app.svga.SVGAImageView
import app.presenter.ImageLoader
import java.util.Locale
import app.ui.extensions.hide
import app.ui.extensions.show

class AirDropGiftDialog(context: Context) : BaseDialogK(context, 0, 0, MATCH_PARENT, MATCH_PARENT), ApiHandle {

    private var imageLoader: ImageLoader
    /**
     * Must be set through update before show, since show reads its rewards and reading an unset
     * lateinit throws.
     */
    lateinit var airDrop: AirDrop

    init{
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        imageLoader = ImageLoader(R.mipmap.icon_gift_default)
    }

    fun update(airDrop: AirDrop) {
        this.airDrop = airDrop
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_air_drop_gift
    }

    override fun initView() {
        super.initView()
        setClickListener(findViewById<View>(R.id.iv_close), handler)
    }


    override fun onAirDropList(obj: AirDropListP) {
        super.onAirDropList(obj)
    }

    override fun show() {
        super.show()
        var index = 0
        for (drop in airDrop.rewards) {
            val ivGiftId: Int
            val tvGiftTitleId: Int
            val tvTipId: Int
            val flGiftId: Int
            // Index 0 maps to slot 1 and index 1 to slot 2. Any later index falls back to slot 1,
            // so with three rewards the third overwrites the first slot.
            when (index) {
                0 -> {
                    ivGiftId = R.id.iv_gift_1
                    tvGiftTitleId = R.id.tv_gift_title_1
                    tvTipId = R.id.tv_tip_1
                    flGiftId = R.id.fl_gift_1
                }

                1 -> {
                    ivGiftId = R.id.iv_gift_2
                    tvGiftTitleId = R.id.tv_gift_title_2
                    tvTipId = R.id.tv_tip_2
                    flGiftId = R.id.fl_gift_2
                }

                else -> {
                    ivGiftId = R.id.iv_gift_1
                    tvGiftTitleId = R.id.tv_gift_title_1
                    tvTipId = R.id.tv_tip_1
                    flGiftId = R.id.fl_gift_1
                }

            }
            val flGift = findViewById<FrameLayout>(flGiftId)
            val ivGift = findViewById<SVGAImageView>(ivGiftId)
            val tvGiftTitle = findViewById<TextView>(tvGiftTitleId)
            val tvTip = findViewById<AnsenTextView>(tvTipId)
            bindGiftItem(flGift, ivGift, tvGiftTitle, tvTip, drop)
            index++
        }
    }


    /**
     * 赠送的礼物
     */
    fun bindGiftItem(flGift: FrameLayout, ivGift: SVGAImageView, tvGiftTitle: TextView, tvTip: AnsenTextView, drop: AirDrop) {
        if (!drop.image_url.isNullOrEmpty()) {
            flGift.show()
            // SVGA files go to the animation view itself and other images go through imageLoader.
            // The check ignores case, so GIFT.SVGA is lowercased to gift.svga and treated as SVGA.
            if (drop.image_url.lowercase(Locale.CHINESE).endsWith(".svga")) {
                ivGift.setSource(drop.image_url)
            } else {
                imageLoader.display(drop.image_url, ivGift)
            }
        } else {
            flGift.hide()
        }
        if (drop.name.isNullOrEmpty()) {
            tvGiftTitle.hide()
            // Returning here leaves the tip view in whatever state it already had for a nameless
            // reward.
            return
        } else {
            tvGiftTitle.show()
            tvGiftTitle.text = drop.name
        }

        // The tip is shown when either a color or text is present; with only a color, a null
        // reward_text leaves the tip showing empty text.
        if (drop.bgcolor.isNullOrEmpty() && drop.reward_text.isNullOrEmpty()) {
            tvTip.hide()
        } else {
            tvTip.show()
            if (!drop.bgcolor.isNullOrEmpty()) {
                // bgcolor must be a string Color.parseColor accepts, such as #RRGGBB, or this call
                // throws IllegalArgumentException.
                tvTip.setSolidColor(Color.parseColor(drop.bgcolor))
            }
            tvTip.text = drop.reward_text
            tvTip.Df0()
        }
    }

    /**
     * initView attaches this listener only to the close icon, so the id check always leads to
     * dismiss.
     */
    private val handler = View.OnClickListener { view ->
        if (view.id == R.id.iv_close) {
            dismiss()
        }
    }
}
