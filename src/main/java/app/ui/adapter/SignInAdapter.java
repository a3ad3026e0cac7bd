/*
 * Shows sign-in days from a SignInSource, each with a name, day text and icon, styled by its
 * status. Status 1 shows the active icon, a visible sign tag and a partly transparent dark fill.
 * Status 2 draws a 2dp outline on a white fill. Any other status shows a flat gray card. Each
 * branch sets the fill, stroke, tag visibility and icon again, so recycled holders do not keep the
 * previous day's look.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.braletia.shape.AnsenConstraintLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.SignIn;
import com.app.util.DisplayHelper;
import com.bravatro.kiwi.R;

import app.presenter.ImageLoader;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.source.SignInSource;
import app.ui.DebouncedClickListener;

public class SignInAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public SignInSource signInData;
    public ImageLoader imageLoader;

    /**
     * Reassigned on every bind, so it holds the container of whichever row was bound last.
     */
    public AnsenConstraintLayout containerLayout;

    public SignInAdapter(SignInSource data) {
        signInData = data;
        imageLoader = new ImageLoader(-1);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_sign_in;

    }

    @Override
    public int getItemCount() {
        return signInData.getCount();
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        SignIn entity = signInData.getSignIn(position);
        if (entity == null) {
            return;
        }

        holder.setTextIfNotNull(R.id.tv_name, entity.getName());
        holder.setTextIfNotNull(R.id.tv_state, entity.getDay_text());
        holder.setItemClickListener(clickListener, position);
        // Both views are cast to the shape library types, so the layout must declare acl_container
        // and tv_state with those classes or the cast fails.
        containerLayout = (AnsenConstraintLayout) holder.getView(R.id.acl_container);
        AnsenTextView tvState = (AnsenTextView) holder.getView(R.id.tv_state);

        int status = entity.getStatus();
        // The first test takes every status except 1 and 2, so the final else handles only status
        // 1.
        if (status != 1 && status != 2) {
            tvState.Ni2(false, true);
            containerLayout.setStrokeWidth(0);
            holder.setVisible(R.id.iv_sign_tag,false);
            containerLayout.setSolidColor(Color.parseColor("#F2F2F2"));
            containerLayout.Ni2();
            imageLoader.load(entity.getIcon(), holder.getImageView(R.id.iv_img));
        } else if (status == 2) {
            containerLayout.setStrokeColor(Color.parseColor("#FE7135"));
            containerLayout.setSolidColor(Color.parseColor("#ffffff"));
            containerLayout.setStrokeWidth(DisplayHelper.dp2px(2));
            containerLayout.Ni2();
            holder.setVisible(R.id.iv_sign_tag,false);
            tvState.Ni2(true, true);
            imageLoader.load(entity.getIcon(), holder.getImageView(R.id.iv_img));
        }else{
            tvState.Ni2(false, true);
            // The transparent color and the zero width together leave no outline, whatever stroke
            // a recycled holder had before.
            containerLayout.setStrokeColor(Color.parseColor("#00000000"));
            containerLayout.setStrokeWidth(0);
            containerLayout.setSolidColor(Color.parseColor("#30000000"));
            containerLayout.Ni2();
            holder.setVisible(R.id.iv_sign_tag,true);
            imageLoader.load(entity.getActive_icon(), holder.getImageView(R.id.iv_img));
        }
        containerLayout.Ni2();
    }

    public DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onNormalClick(View v) {
            int position = (int) v.getTag(v.getId());
        }
    };
}
