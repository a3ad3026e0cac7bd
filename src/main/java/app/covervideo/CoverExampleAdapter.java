/*
 * Shows the presenter's video examples as a list, asking the presenter for the item count and for
 * each item at bind time, so the list always follows the presenter's current data; taps are passed
 * back to the presenter, which forwards them to the view.
 */
package app.covervideo;

import android.view.View;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;

import c.m.covervideo.R;

import com.app.model.protocol.bean.VideoExample;

public class CoverExampleAdapter extends BaseRecyclerAdapter<BaseViewHolder> {

    public CoverVideoPresenter presenter;

    @Override
    public int getDefaultLayoutId() {
        return R.layout.cmm_item_examples;
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the presenter's list, which loadExamples clears and refills in
        // place.
        return presenter.getExampleList().size();
    }

    public CoverExampleAdapter(CoverVideoPresenter presenter) {
        this.presenter = presenter;
    }

    public static CoverVideoPresenter presenterOf(CoverExampleAdapter adapter) {
        return adapter.presenter;
    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        VideoExample ex = presenter.getExample(position);
        holder.setImageUrlWithPlaceholder(R.id.iv_example, ex.getPreview_image_url(),
                R.mipmap.icon_home_default);
        holder.setTextIfNotNull(R.id.tv_example, ex.getTitle());
        // The position captured here is the one bound at this moment, and it is passed on
        // unchanged when the item is tapped.
        holder.setClickListener(R.id.fl_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //highlight nth(position) example
                presenter.selectExample(position);
            }
        });
    }//end bindItem
}
