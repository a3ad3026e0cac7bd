/*
 * Shows a user's medals in a four-column grid. onCreateContent decides whose medals to show from
 * the intent's form, and onAfterCreate asks the presenter to load them. The presenter answers
 * through showMedals, which fills the grid and shows or hides the empty notice.
 */
package app.medal;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.bean.Medals;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.MedalAdapter;

/**
 * A user's medals (app://users/medals?user_id=, oneself without it).
 */
public class MedalsActivity extends BaseActivity implements MedalsView {
    private MedalsPresenter presenter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_medals);
        setTitle(getString(R.string.profile_medals));
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        presenter = new MedalsPresenter(this);
        Object param = getIntent().getSerializableExtra(Form.KEY);
        // A UserForm under Form.KEY names the user; any other extra, or none at all, falls back to
        // the current user's id.
        presenter.setMedalId(param instanceof UserForm ? ((UserForm) param).getUserid() : presenter.getCurrentUser().getId());
        ((RecyclerView) findViewById(R.id.recyclerview)).setLayoutManager(new GridLayoutManager(this, 4));
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        presenter.loadMedals();
    }

    @Override
    public void showMedals(MedalsListP medalsListP) {
        // Copies the list so the adapter does not share it with the response; a null list counts
        // as empty and makes tv_empty visible.
        List<Medals> medals = medalsListP.getMedals() == null ? new ArrayList<>() : new ArrayList<>(medalsListP.getMedals());
        findViewById(R.id.tv_empty).setVisibility(medals.isEmpty() ? View.VISIBLE : View.GONE);
        ((RecyclerView) findViewById(R.id.recyclerview)).setAdapter(new MedalAdapter(this, medals));
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the base class tears the activity down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
