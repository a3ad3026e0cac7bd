/*
 * Runs the screen for reporting a user, where ReportPresenter holds the form from the intent, the
 * report types, the chosen type and the picture list, and this activity renders them and forwards
 * input. The presenter and adapter are created before super.onCreateContent, and addViewAction
 * wires the type radio group and the submit button. Submitting needs a chosen type; without
 * pictures the report is sent at once, otherwise the presenter uploads the pictures first. Picked
 * pictures come back through onActivityResult and are appended to the presenter's list.
 */
package app.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.util.PictureSelectUtil;
import com.bravatro.assemble.R;

/**
 * Reporting a user (app://users/report?user_id=): a reason, what happened, pictures.
 */
public class ReportActivity extends BaseActivity implements ReportView {
    private ReportPresenter presenter;
    private ReportImageAdapter adapter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        setTitle(getString(R.string.profile_report));
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        presenter = new ReportPresenter(this);
        Object param = getIntent().getSerializableExtra(Form.KEY);
        // A missing extra, or one that is not a UserForm, falls back to an empty UserForm, so the
        // presenter always gets a form.
        presenter.setForm(param instanceof UserForm ? (UserForm) param : new UserForm());
        RadioGroup types = findViewById(R.id.rg_types);
        for (int i = 0; i < presenter.getReportTypes().size(); i++) {
            RadioButton button = new RadioButton(this);
            // Ids are the position plus 1, and the listener in addViewAction subtracts 1 again, so
            // the first type gets id 1 and maps back to index 0.
            button.setId(i + 1);
            String name = presenter.getReportTypes().get(i).getName();
            // A type without a name is labelled from a format string that takes its type value.
            button.setText(TextUtils.isEmpty(name) ? getString(R.string.profile_report_type, presenter.getReportTypes().get(i).getType()) : name);
            types.addView(button);
        }
        RecyclerView images = findViewById(R.id.rv_images);
        // The grid shows four cells per row.
        images.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ReportImageAdapter(presenter);
        images.setAdapter(adapter);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        ((RadioGroup) findViewById(R.id.rg_types)).setOnCheckedChangeListener((group, id) -> presenter.selectType(id - 1));
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        if (presenter.getSelectedType() == null) {
            showToast(R.string.profile_report_choose);
            return;
        }
        String content = ((EditText) findViewById(R.id.et_content)).getText().toString().trim();
        // With no pictures the report goes straight out with an empty picture string, and the
        // progress dialog is shown here.
        if (presenter.getMediaList().isEmpty()) {
            showProgress();
            presenter.submitReport(content, 0, "");
        } else {
            presenter.uploadAndSubmit(content, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PictureSelectUtil.REQUEST_AVATAR) {
            // New picks are appended, so repeated selections add up rather than replace earlier
            // ones.
            presenter.getMediaList().addAll(PictureSelectUtil.getSelectResult(data));
            setEmpty(presenter.getMediaList().isEmpty());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The cell after the pictures adds one; a picture itself shows no more than it does.
     */
    @Override
    public void previewItem(int position) {
        if (position == presenter.getMediaList().size()) {
            PictureSelectUtil.selectAvatar();
        }
    }

    @Override
    public void delete(int position) {
        // This only refreshes the grid from the presenter's current list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishReport() {
        finish();
    }

    @Override
    public void setEmpty(boolean empty) {
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
