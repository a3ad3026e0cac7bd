/*
 * Shows the presenter's list of buttons as rows, one title each, and opens a button's client URL
 * when its row is tapped. The adapter keeps no list of its own: the item count and each row's
 * button are read from the presenter, so rows appear only after the presenter's loadChannels has
 * filled its list.
 */
package app.aboutme;

import android.text.TextUtils;
import android.view.View;

import c.m.m.mysetting.R;

import com.app.model.protocol.bean.Button;

import app.api2.AppServices;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

public class AboutMeAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public AboutMePresenter presenter;

    public AboutMeAdapter(AboutMePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_about_me;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        Button button = presenter.getButton(position);
        // getButton gives null for an out-of-range position, so such a row is left unbound.
        if (null == button) {
            return;
        }
        holder.setTextIfNotNull(R.id.tv_title, button.getTitle());
        holder.itemView.setOnClickListener(v -> onButtonClick(button, v));
    }

    public static void onButtonClick(Button button, View v) {
        // A null or empty URL does nothing.
        if (!TextUtils.isEmpty(button.getClient_url())) {
            AppServices.getSessionHolder().openUrl(button.getClient_url());
        }
    }

    @Override
    public int getItemCount() {
        return presenter.getButtonCount();
    }
}
