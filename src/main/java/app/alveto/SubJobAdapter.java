/*
 * Lists the names under the currently selected main job, read from OccupationPresenter on each
 * bind. Tapping a row only reports its position to the view through chooseSubJob and changes no
 * presenter state.
 */
package app.alveto;

import android.view.View;

import c.m.editinfo.R;

import com.braletia.shape.AnsenTextView;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

public class SubJobAdapter extends BaseRecyclerAdapter {

    public OccupationPresenter presenter;

    public SubJobAdapter(OccupationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_edit_occupation;
    }

    @Override
    public int getItemCount() {
        // Follows jobNames, so after selectMainJob swaps that list and the view refreshes, the
        // count changes with it.
        return presenter.getJobNames() == null ? 0 : presenter.getJobNames()
                .size();
    }

    @Override
    public void bindItem(BaseViewHolder baseViewHolder, final int position) {

        String job = presenter.getJobName(position);

        baseViewHolder.setTextIfNotNull(R.id.tv_job, job);

        AnsenTextView textView = (AnsenTextView) baseViewHolder.getTextView(R.id.tv_job);
        // Every row gets the same fill, since sub-jobs carry no selection flag.
        textView.setSolidColor(0xfff5f6f9);
        textView.Df0();

        baseViewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNormalClick(View v) {
                presenter.chooseSubJob(position);
            }
        });
    }
}
