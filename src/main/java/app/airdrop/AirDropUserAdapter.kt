/*
 * Binds each row of a recycler list to one AirDropUser from the presenter's users list, which is
 * the only data source: the row count and every lookup read that list live. A row shows avatar,
 * nickname and age, with the age view's selected state set by gender, an optional noble badge and
 * an optional gift that is either played as an animation or loaded as a still image.
 */
package app.airdrop

import android.text.TextUtils
import android.view.View
import app.recycler.BaseRecyclerAdapter
import app.recycler.BaseViewHolder
import com.app.model.protocol.bean.AirDropUser
import com.app.svga.SVGAImageView
import k.i.w.i.m.airdrop.R
import java.util.Locale

class AirDropUserAdapter(
    val presenter: WebWidgetView,
) : BaseRecyclerAdapter<BaseViewHolder>() {
    override fun getDefaultLayoutId(): Int {
        return R.layout.item_airdrop_user
    }

    override fun getItemCount(): Int {
        return presenter.users.size
    }


    /**
     * When the position is out of range, the row is left untouched, so its views keep whatever an
     * earlier bind set.
     */
    override fun bindItem(holder: BaseViewHolder, position: Int) {
        val item = getUser(position)
        if (item != null) {
            val helper = holder
            helper.setImageUrl(R.id.iv_avatar, item.getAvatar_url())
            helper.setTextIfNotNull(R.id.tv_nickname, item.getNickname())
            helper.setTextIfNotNull(R.id.tv_age, item.getAge())
            helper.setSelected(R.id.tv_age, item.isMan())
            // A null URL, one that is only whitespace, or the literal text null in any case all
            // count as no badge; for example " NULL " hides it.
            if (item.getSub_noble_icon_url() == null || item.getSub_noble_icon_url()
                    .trim().equals("null", ignoreCase = true)
                || item.getSub_noble_icon_url().trim().length == 0
            ) {
                helper.setVisibilityRaw(R.id.iv_noble, View.GONE)
            } else {
                //VISIBLE
                helper.setVisibilityRaw(R.id.iv_noble, View.VISIBLE)
                helper.setImageUrl(R.id.iv_noble, item.getSub_noble_icon_url())
            }

            var giftV = helper.getView(R.id.iv_gift) as SVGAImageView

            // With an empty URL the gift view is hidden, so a recycled row shows no earlier gift.
            if (!TextUtils.isEmpty(item.getImage_url())) {
                helper.setVisibilityRaw(R.id.iv_gift, View.VISIBLE)
                // Only URLs ending in .svga, in any case, go to the animated view's own loader;
                // anything else, such as a .png, is loaded as a plain image into the same view.
                if (item.getImage_url().lowercase(Locale.CHINESE)
                        .endsWith(".svga")
                ) {
                    giftV.setSource(item.getImage_url())
                } else {
                    helper.setImageUrl(R.id.iv_gift, item.getImage_url())
                }
            } else {
                helper.setVisibilityRaw(R.id.iv_gift, View.INVISIBLE)
            }
        }
    }

    /**
     * Guards both ends of the range so bindItem can treat null as nothing to show.
     */
    fun getUser(position: Int): AirDropUser? {
        if (position < presenter.users.size && position >= 0) {

            return presenter.users.get(position)
        }
        return null
    }

}
