/*
 * Holds the occupation data shared by the main-job and sub-job adapters: the list of main jobs,
 * and the names under whichever main job is selected. loadOccupations must run first; it marks the
 * first main job and exposes its names. selectMainJob moves the selection, swaps the names and
 * then tells the view to redraw, while chooseSubJob only forwards the pick.
 */
package app.alveto;

import com.app.model.protocol.UserOptionP;
import com.app.util.MLog;

import app.api2.AppServices;
import app.presenter.BasePresenter;
import app.core.listener.BaseView;

import java.util.List;

public class OccupationPresenter extends BasePresenter {

    public OccupationView view;
    public List<String> jobNames;
    public List<UserOptionP.MainJob> jobs;

    public OccupationPresenter(OccupationView view) {
        this.view = view;
        AppServices.getShopApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void chooseSubJob(int position) {
        view.onSubJobSelected(position);
    }

    public void loadOccupations(UserOptionP p) {

        jobs = p.getOccupations();

        // With an empty or missing occupations list this is null, and jobNames keeps its previous
        // value.
        UserOptionP.MainJob checked = getMainJob(0);
        if (checked != null) {
            checked.setSelect(true);
            jobNames = checked.getJobs();
        }
    }

    public List<String> getJobNames() {
        return jobNames;
    }


    public List<UserOptionP.MainJob> getJobs() {
        return jobs;
    }

    public UserOptionP.MainJob getMainJob(int position) {
        UserOptionP.MainJob mainJob = null;
        try {
            // Out-of-range positions and a null list are caught here, so callers get null instead
            // of an exception.
            mainJob = jobs.get(position);
        } catch (Exception e) {
            MLog.e("shizhe", e.getMessage());
        }

        return mainJob;
    }

    public String getJobName(int position) {
        String jobName = null;
        try {
            jobName = jobNames.get(position);
        } catch (Exception e) {
            MLog.e("shizhe", e.getMessage());
        }
        return jobName;
    }

    public void selectMainJob(int position) {
        UserOptionP.MainJob checked = getMainJob(position);
        if (checked == null) {
            return;
        }

        for (UserOptionP.MainJob j : jobs) {
            j.setSelect(false);
        }

        checked.setSelect(true);
        // Replaced before refreshList so the sub-job list counts and binds the new names.
        jobNames = checked.getJobs();

        view.onMainJobSelected(position);

        view.refreshList();
    }
}
