/*
 * Shows five privacy switches, each set from the current user in RuntimeData without firing its
 * listener and wired to an update call on WebPresenter. The presenter answers through
 * HiddenSettingsCallback. On success the matching field of the cached user is written; on failure
 * the switch is set back to the opposite of the requested value, again without an event, so
 * reverting sends no new request.
 */
package app.user.setting;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * The privacy switches (app://users/privacy_setting): hiding one's gifts, charm, medals and
 * guards from others, being shown among the recommended. A switch the server refuses goes back.
 */
public class PrivacySettingActivity extends BaseActivity implements HiddenSettingsCallback {
    private WebPresenter presenter;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_privacy_setting);
        setTitle(getString(R.string.profile_privacy_setting));
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        presenter = new WebPresenter(this);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void addViewAction() {
        User user = RuntimeData.getInstance().getUser();
        // The hidden flags count as on only when they equal 1.
        bind(R.id.sb_hidden_gift, user.getHidden_gift() == 1, checked -> presenter.updateHiddenGift(checked));
        bind(R.id.sb_hidden_fraction, user.getHidden_fraction() == 1, checked -> presenter.updateHiddenFraction(checked));
        bind(R.id.sb_hidden_medal, user.isHiddenMedal(), checked -> presenter.updateHiddenMedal(checked));
        bind(R.id.sb_hidden_guard, user.getHidden_my_guard() == 1, checked -> presenter.updateMyGuardHidden(checked));
        // The recommend switch is on when recommendation is not closed, so its checked value is
        // the inverse of the closed flag.
        bind(R.id.sb_recommend, !user.isCloseRecommend(), checked -> presenter.updateRecommendClose(checked));
    }

    private interface Change {
        void changed(boolean checked);
    }

    private void bind(int id, boolean checked, Change change) {
        SwitchButton button = findViewById(id);
        button.setCheckedImmediatelyNoEvent(checked);
        // Every later user toggle goes straight to its presenter update with the new checked
        // value.
        button.setOnCheckedChangeListener((b, isChecked) -> change.changed(isChecked));
    }

    /**
     * For example, a failed attempt to hide gifts, where requested is true, sets the gift switch
     * back to off.
     */
    private void back(int id, boolean requested) {
        ((SwitchButton) findViewById(id)).setCheckedImmediatelyNoEvent(!requested);
    }

    private User user() {
        return RuntimeData.getInstance().getUser();
    }

    @Override
    public void onHiddenGiftUpdated(boolean hiddenGift) {
        user().setHidden_gift(hiddenGift ? 1 : 0);
    }

    @Override
    public void onHiddenGiftFailed(boolean hiddenGift) {
        back(R.id.sb_hidden_gift, hiddenGift);
    }

    @Override
    public void onHiddenFractionUpdated(boolean hiddenFraction) {
        user().setHidden_fraction(hiddenFraction ? 1 : 0);
    }

    @Override
    public void onHiddenFractionFailed(boolean hiddenFraction) {
        back(R.id.sb_hidden_fraction, hiddenFraction);
    }

    @Override
    public void onMyGuardUpdated(boolean status) {
        user().setHidden_my_guard(status ? 1 : 0);
    }

    @Override
    public void onMyGuardUpdateFailed(boolean status) {
        back(R.id.sb_hidden_guard, status);
    }

    @Override
    public void onRecommendCloseUpdated(boolean status) {
        // Here status is the switch's checked value, meaning the user is recommended, so true
        // writes close status 0 and false writes 1.
        user().setRecommend_close_status(status ? 0 : 1);
    }

    @Override
    public void onRecommendCloseFailed(boolean status) {
        back(R.id.sb_recommend, status);
    }

    @Override
    public void onHiddenStatusUpdated(String key, boolean status, boolean isPresent) {
    }

    @Override
    public void onHiddenMedalUpdated(boolean medal) {
        user().setHidden_medal(medal ? 1 : 0);
    }

    @Override
    public void onHiddenMedalFailed(boolean medal) {
        back(R.id.sb_hidden_medal, medal);
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }
}
