package app.aboutme;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.RuntimeData;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import app.api2.ApiProvider;
import app.api2.AppServices;
import app.presenter.ImageLoader;
import app.presenter.Presenter;
import app.update.UpdateDialog;
import generalsetting.GeneralPresenter;

/**
 * The main screen's "me" tab: the signed-in user as the server has them now, the rows to one's
 * page, profile, settings and account, the menu the server configures, and the update check.
 */
public class AboutMeFragment extends BaseFragment implements AboutMeView {
    /**
     * ROWS and LINKS are matched by index, so the i-th row opens the i-th link. Keep both arrays
     * the same length and order. The loop runs over ROWS.length, so a shorter LINKS throws.
     */
    private static final int[] ROWS = {R.id.tv_my_page, R.id.tv_edit_profile, R.id.tv_general_setting,
            R.id.tv_privacy_setting, R.id.tv_teenagers, R.id.tv_bind_mobile, R.id.tv_real_name, R.id.tv_real_person,
            R.id.tv_medals, R.id.tv_video_goddess, R.id.tv_goddess_setting, R.id.tv_delete_account};
    private static final String[] LINKS = {"app://users/profile", "app://users/edit_profile", "app://users/general_setting",
            "app://users/privacy_setting", "app://users/teenagers", "app://users/bind_mobile", "app://users/real_name",
            "app://users/real_person", "app://users/medals", "app://users/video_goddess", "app://users/goddess_setting",
            "app://users/delete_account"};

    private AboutMePresenter presenter;
    private AboutMeAdapter adapter;
    /**
     * This is only the loader's own fallback; showUserInfo passes a default avatar chosen by the
     * user's sex.
     */
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_default_avatar_man);

    @Override
    public Presenter getPresenter() {
        // Built lazily so the presenter exists whichever caller asks first, the base class or
        // onCreateContent.
        if (presenter == null) {
            presenter = new AboutMePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // Must run before the AboutMeAdapter is built below, which reads the presenter field and
        // would otherwise get null.
        getPresenter();
        setContentView(R.layout.fragment_about_me);
        RecyclerView menu = findViewById(R.id.rv_menu);
        menu.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AboutMeAdapter(presenter);
        menu.setAdapter(adapter);
    }

    @Override
    public void addViewAction() {
        for (int i = 0; i < ROWS.length; i++) {
            // Copied into a final local so each row's listener captures its own link.
            final String link = LINKS[i];
            setViewClickListener(ROWS[i], v -> AppServices.getSessionHolder().openUrl(link));
        }
        setViewClickListener(R.id.tv_check_update, v -> presenter.checkUpdate());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // The cached user is drawn before any server answer arrives; with nobody signed in it is
        // null and the layout's defaults stay.
        User user = RuntimeData.getInstance().getUser();
        if (user != null) {
            showUserInfo(user);
        }
        presenter.loadChannels();
    }

    /**
     * Each time the tab shows, the user is asked for afresh: edits made elsewhere show here.
     */
    @Override
    public void onResume() {
        super.onResume();
        User user = RuntimeData.getInstance().getUser();
        if (user != null) {
            presenter.loadUser(String.valueOf(user.getId()));
        }
    }

    private void showUserInfo(User user) {
        setText(R.id.tv_nickname, user.getNickname());
        setText(R.id.tv_uid, "ID: " + user.getId());
        ImageView avatar = findViewById(R.id.iv_avatar);
        avatar.setTag(R.id.iv_avatar, user.getAvatar_url());
        imageLoader.displayImage(user.getAvatar_url(), avatar, BaseUtil.getDefaultAvatar(user.getSex()));
    }

    @Override
    public void showUpdate(UpdateP update) {
        // A file_url means there is a download to offer. Otherwise the server's error reason is
        // shown, or the "latest version" text when that is empty too. For example, empty file_url
        // and empty error_reason gives profile_latest_version.
        if (!TextUtils.isEmpty(update.file_url)) {
            // the user asked, so the download shows its progress
            update.isManualDownload = true;
            UpdateDialog.startPrompt(ApiProvider.getAppHost(), update, null);
            return;
        }
        showToast(TextUtils.isEmpty(update.getError_reason()) ? getString(R.string.profile_latest_version) : update.getError_reason());
    }

    @Override
    public void showUser(User user) {
        GeneralPresenter.keepUser(user);
        showUserInfo(user);
    }

    @Override
    public void showChannels(ProductChannels channels) {
        // channels itself isn't read here; the adapter, built over the presenter, is only redrawn.
        adapter.notifyDataSetChanged();
    }
}
