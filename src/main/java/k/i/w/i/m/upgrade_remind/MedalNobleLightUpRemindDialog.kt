/*
 * Shows a non-cancellable popup announcing a level upgrade, filled from a LevelUpgradeInfo. update
 * stores the info, the in-room flag and the current room id. initViews reads these values, so
 * update has to run before the views are set up, or the popup stays unfilled. Closing goes through
 * dismiss, which first reports the popup to the shop API. The go-to button routes to client_url
 * unless the user is already in the matching room.
 */
package k.i.w.i.m.upgrade_remind

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.api2.ApiProvider
import app.api2.AppServices
import app.presenter.ImageLoader
import app.ui.DebouncedClickListener
import app.ui.extensions.hide
import app.ui.extensions.show
import com.app.dialog.BaseDialogK
import com.app.model.net.RequestDataCallback
import com.app.model.protocol.GeneralResultP
import com.app.model.protocol.bean.LevelUpgradeInfo
import com.app.svga.SVGAImageView
import com.app.util.MLog

class MedalNobleLightUpRemindDialog(context: Context) : BaseDialogK(context) {
    private lateinit var ivUpTo: ImageView
    private lateinit var svgaBg: SVGAImageView
    private lateinit var ivAvatar: ImageView
    private lateinit var tvName: TextView
    private lateinit var ivLevel: ImageView
    private lateinit var tvGoToLive: TextView
    private val imageLoader: ImageLoader = ImageLoader()

    private var upgradeInfo: LevelUpgradeInfo? = null
    private var isInLiveRoom = false

    private var roomId = ""

    init {
        // The back key and outside taps cannot close it. Inside the dialog, the close icon and the
        // go-to button are the ways out.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
    }

    fun update(mUpgradeInfo: LevelUpgradeInfo, isInLiveRoom: Boolean, id: String) {
        upgradeInfo = mUpgradeInfo
        this.isInLiveRoom = isInLiveRoom
        this.roomId = id
    }

    override fun getLayoutId() = R.layout.dialog_medal_noble_light_up_remind

    private val callback = object : RequestDataCallback<GeneralResultP>() {}
    override fun dismiss() {
        // Every dismiss, from either button, sends this request with fixed arguments. The callback
        // overrides nothing, so the result is not handled here.
        AppServices.getShopApi().requestUpgradeRemind("", "popup", "upgrade", 0, callback)
        super.dismiss()
    }

    override fun initViews() {
        super.initViews()

        svgaBg = findViewById(R.id.svga_bg)
        ivLevel = findViewById(R.id.iv_level)
        ivAvatar = findViewById(R.id.iv_avatar)
        tvName = findViewById(R.id.tv_name)
        ivUpTo = findViewById(R.id.iv_up_to)
        tvGoToLive = findViewById(R.id.tv_go_to)

        upgradeInfo?.let {
            imageLoader.load(it.text_url, ivUpTo)
            imageLoader.load(it.avatar_url, ivAvatar)
            imageLoader.load(it.level_text_url, ivLevel)

            if (!TextUtils.isEmpty(it.bg_url)) {
                // A background ending in .svga, in any letter case, is set as the animation
                // source. Any other URL loads as a still image into the same view.
                if (it.bg_url.lowercase().endsWith(".svga")) {
                    svgaBg.setSource(it.bg_url)
                } else {
                    imageLoader.load(it.bg_url, svgaBg)
                }
            }

            val name = it.name
            // The name is set only when it is real text. Null, empty, blank or the literal word
            // null leave the text view unchanged.
            if (!name.isNullOrEmpty() && !name?.trim().equals("null", ignoreCase = true) && name?.trim()?.isNotEmpty() == true) {
                tvName.text = it.name
            }

            MLog.d(
                "devuser",
                "describe =" + it.describe
                    .toString() + " ｜ client_url = " + it.client_url.toString() + " ｜ isInLiveRoom = " + isInLiveRoom
            )
            // The button appears only when describe and client_url are both real text and the user
            // is not in a live room. Its label is describe.
            if (!it.describe.isNullOrEmpty() && !it.describe?.trim().equals("null", ignoreCase = true) && it.describe?.trim()?.isNotEmpty() == true && !it.client_url.isNullOrEmpty() && !it.client_url?.trim().equals(
                    "null",
                    ignoreCase = true
                ) && (it.client_url?.trim()?.isNotEmpty() == true) && !isInLiveRoom
            ) {
                tvGoToLive.show()
                tvGoToLive.text = it.describe
            } else {
                tvGoToLive.hide()
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()

        findViewById<View>(R.id.iv_close).setClickListener(object : DebouncedClickListener() {
            override fun onNormalClick(view: View) {
                dismiss()
            }
        })

        findViewById<View>(R.id.tv_go_to).setClickListener(object : DebouncedClickListener() {
            override fun onNormalClick(view: View) {
                upgradeInfo?.apply {
                    if (!client_url.isNullOrEmpty() && !client_url?.trim().equals("null", ignoreCase = true)
                        && (client_url?.trim()?.isNotEmpty() == true)
                    ) {

                        // If the stored room id is real text and equals the info's room_id, the
                        // user gets a toast saying they are already in this live room, and no
                        // routing happens.
                        if (!roomId.isNullOrEmpty() && !roomId?.trim().equals("null", ignoreCase = true)
                            && roomId?.trim()?.isNotEmpty() == true && TextUtils.equals(roomId, room_id)
                        ) {
                            showToast("你已在当前直播间")
                        } else {
                            AppServices.getSessionHolder().routeUrlSimple(client_url, null)
                        }
                        // Dismisses after either outcome, but only when client_url passed the
                        // check. Otherwise the click does nothing.
                        dismiss()
                    }
                }
            }
        })

    }
}
