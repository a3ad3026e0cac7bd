/*
 * Lists the main occupations held by OccupationPresenter, showing each title with a selected state
 * taken from the item's own flag. Tapping a row hands its position to the presenter, which moves
 * the selection and asks the view to refresh.
 */
package app.alveto;

import android.view.View;

import c.m.editinfo.R;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.UserOptionP;

import app.recycler.BaseRecyclerAdapter;
import app.recycler.BaseViewHolder;
import app.ui.DebouncedClickListener;

public class OccupationAdapter extends BaseRecyclerAdapter {

    public OccupationPresenter presenter;

    public OccupationAdapter(OccupationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_edit_occupation;
    }

    @Override
    public int getItemCount() {
        // Counts zero until the presenter has a jobs list, so the list stays empty before
        // loadOccupations runs.
        return presenter.getJobs() == null ? 0 : presenter.getJobs()
                .size();
    }

    @Override
    public void bindItem(BaseViewHolder baseViewHolder, final int position) {

        UserOptionP.MainJob mainJob = presenter.getMainJob(position);
        baseViewHolder.setTextIfNotNull(R.id.tv_job, mainJob.getJob_title());

        AnsenTextView textView = (AnsenTextView) baseViewHolder.getTextView(R.id.tv_job);
        // Selection is drawn from the model flag, so after selectMainJob clears and sets flags a
        // rebind shows the new choice highlighted and the old one cleared.
        textView.setSelected(mainJob.isSelect());
        textView.Df0();

        baseViewHolder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onNormalClick(View view) {
                presenter.selectMainJob(position);
            }
        });

    }
}
