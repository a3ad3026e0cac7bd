/*
 * Callbacks OccupationPresenter uses to report main-job and sub-job picks and request a redraw.
 */
package app.alveto;

import app.core.listener.BaseView;

public interface OccupationView extends BaseView {

    public void refreshList();

    public void onMainJobSelected(int position);

    public void onSubJobSelected(int position);
}
