/*
 * Runs real-person verification. onAfterCreate asks the RealPersonPresenter for the current
 * status, and the start button sends the typed name and ID number to verifyRealPerson. The
 * answer's reason is shown in tv_status and then passed to the presenter's handleAuth.
 */
package app.realperson;

import android.os.Bundle;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RealPersonAuth;
import com.bravatro.assemble.R;

import app.api2.AppServices;

/**
 * Real-person verification (app://users/real_person): the name and ID number typed go to the
 * verification service, and what it answers shows. A link to profile editing opened meanwhile closes this page.
 */
public class RealPersonActivity extends BaseActivity implements RealPersonView {
    private RealPersonPresenter presenter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_real_person);
        setTitle(getString(R.string.profile_real_person));
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        presenter = new RealPersonPresenter(this);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        // The fields are read at tap time, so whatever is typed then is sent, empty text included.
        // The two further arguments go as empty strings.
        findViewById(R.id.tv_start).setOnClickListener(v -> AppServices.getShopApi().verifyRealPerson(
                ((TextView) findViewById(R.id.et_name)).getText().toString(),
                ((TextView) findViewById(R.id.et_id_number)).getText().toString(), "", "",
                new RequestDataCallback<RealPersonAuth>(presenter) {
                    @Override
                    public void dataCallback(RealPersonAuth answer) {
                        if (presenter.checkCallbackData(answer, true)) {
                            ((TextView) findViewById(R.id.tv_status)).setText(answer.getError_reason());
                            presenter.handleAuth(answer);
                        }
                    }
                }));
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        presenter.loadAuthStatus();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
