/*
 * Builds a user's page around a UserDetailPresenter. onCreateContent takes the user id from the
 * launching UserForm, or else from the user held in RuntimeData, and mounts the data fragment.
 * onAfterCreate switches the action row and the profile-editing button by presenter.isMe() and
 * then asks for the load. The presenter answers through the UserDetailView callbacks, and the
 * buttons wired in addViewAction send follow and block requests back to it. Its user field stays
 * null until a load succeeds, and it gates the gift wall and the calls.
 */
package app.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bravatro.assemble.R;

import app.api2.AppServices;
import app.presenter.ImageLoader;
import app.videocall.VideoCallManager;
import c.m.m.au.userdata.UserDataFragmentCMMAuth;
import peltelor.wall.GiftWallActivity;

/**
 * A user's page (app://users/profile?user_id=): the avatar and nickname, the user's info, tags
 * and gifts (UserDataFragmentCMMAuth), and following, blocking, reporting the user, the gift wall.
 * Another user's page asks the server afresh each time it opens.
 */
public class UserDetailActivity extends BaseActivity implements UserDetailView {
    private UserDetailPresenter presenter;
    private UserDataFragmentCMMAuth dataFragment;
    private final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_default_avatar_man);

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_detail);
        setLeftPic(R.mipmap.icon_back_black, v -> finish());
        Object param = getIntent().getSerializableExtra(Form.KEY);
        // A missing extra, or one that is not a UserForm, gives 0. The next step replaces 0 with
        // the RuntimeData user's id; with no such user the id stays 0.
        int userId = param instanceof UserForm ? ((UserForm) param).getUserid() : 0;
        if (userId == 0 && getPresenterUser() != null) {
            userId = getPresenterUser().getId();
        }
        presenter = new UserDetailPresenter(this, userId);
        dataFragment = new UserDataFragmentCMMAuth();
        // commitNow attaches the fragment at once, before super.onCreateContent runs, so
        // dataFragment is in place before any showUser can call bindUser.
        getSupportFragmentManager().beginTransaction().replace(R.id.user_data_container, dataFragment).commitNow();
        super.onCreateContent(savedInstanceState);
    }

    private User getPresenterUser() {
        return com.app.model.RuntimeData.getInstance().getUser();
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.tv_follow).setOnClickListener(v -> presenter.toggleFollow());
        findViewById(R.id.tv_block).setOnClickListener(v -> presenter.block());
        // Reporting needs only presenter.userId, which is known from the start, so it works even
        // before the user has loaded.
        findViewById(R.id.tv_report).setOnClickListener(v -> AppServices.getSessionHolder().openUrl("app://users/report?user_id=" + presenter.userId));
        findViewById(R.id.tv_gift_wall).setOnClickListener(v -> {
            // Until loadUser succeeds, presenter.user is null and the tap does nothing; once
            // loaded, the User object itself goes to the gift wall under Form.KEY.
            if (presenter.user != null) {
                Intent intent = new Intent(this, GiftWallActivity.class);
                intent.putExtra(Form.KEY, presenter.user);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_edit_profile).setOnClickListener(v -> AppServices.getSessionHolder().openUrl("app://users/edit_profile"));
        findViewById(R.id.tv_video_call).setOnClickListener(v -> call("video"));
        findViewById(R.id.tv_audio_call).setOnClickListener(v -> call("audio"));
    }

    /** Calls the user shown, unless a call or room already holds the camera. */
    private void call(String type) {
        if (presenter.user != null && !VideoCallManager.getInstance().checkBusyAndToast()) {
            AppServices.getSessionHolder().call(presenter.user, type);
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        boolean me = presenter.isMe();
        // isMe needs only the id, so the rows are chosen before the load: on one's own page
        // ll_actions hides and edit profile shows, and on anyone else's page it is the reverse.
        findViewById(R.id.ll_actions).setVisibility(me ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_edit_profile).setVisibility(me ? View.VISIBLE : View.GONE);
        presenter.loadUser();
    }

    /**
     * Returns null until the first successful load.
     */
    public User shownUser() {
        return presenter.user;
    }

    @Override
    public void showUser(User user) {
        setTitle(user.getNickname());
        ((TextView) findViewById(R.id.tv_nickname)).setText(user.getNickname());
        TextView monologue = findViewById(R.id.tv_monologue);
        monologue.setText(user.getMonologue());
        monologue.setVisibility(TextUtils.isEmpty(user.getMonologue()) ? View.GONE : View.VISIBLE);
        ImageView avatar = findViewById(R.id.iv_avatar);
        avatar.setTag(R.id.iv_avatar, user.getAvatar_url());
        imageLoader.displayImage(user.getAvatar_url(), avatar, BaseUtil.getDefaultAvatar(user.getSex()));
        showFollowing(user.isFollowing());
        // Only the blocked state is pushed here; nothing on this page re-enables tv_block once it
        // is disabled.
        if (user.isBlacking()) {
            showBlocked();
        }
        // The fragment gets the user with no form; the cast fixes the parameter type for the null.
        dataFragment.bindUser(user, (UserForm) null);
    }

    @Override
    public void showFollowing(boolean following) {
        ((TextView) findViewById(R.id.tv_follow)).setText(following ? R.string.profile_followed : R.string.profile_follow);
        findViewById(R.id.tv_follow).setSelected(following);
    }

    @Override
    public void showBlocked() {
        ((TextView) findViewById(R.id.tv_block)).setText(R.string.profile_blocked);
        // A disabled view takes no clicks, so this screen cannot send a second block.
        findViewById(R.id.tv_block).setEnabled(false);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
