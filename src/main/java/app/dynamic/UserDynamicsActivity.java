/*
 * Shows one user's dynamics: an album pager on top, filled by getAlbumList, and a fragment below
 * that loads the posts. onCreateContent picks the user from the form it was opened with, falling
 * back to the signed-in user. From that it sets mine, which chooses the fragment type, where the
 * title comes from and whether the cover video button shows. The albums list is shared with
 * AlbumPagerAdapter and with openAlbum, which turns it into the photo viewer's list of URLs.
 */
package app.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiProvider;
import app.api2.AppServices;
import app.profile.userdetail.AlbumPagerAdapter;
import app.user.form.UserAlbumsForm;
import c.m.m.au.userdynamic.UserDynamicFragmentCMMAuth;
import peltelor.userdynamic.UserDynamicFragment;

/**
 * A user's page of dynamics: the photos of the user's posts as a pager, then the posts. The
 * signed-in user's own page lists them with delete, and leads to the cover video.
 */
public class UserDynamicsActivity extends BaseActivity {
    public int userId;
    public boolean mine;
    public AlbumPagerAdapter albumAdapter;
    public final List<Album> albums = new ArrayList<>();
    public Fragment dynamicsFragment;

    public static void open(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        ApiProvider.getAppHost().openActivityWithForm(UserDynamicsActivity.class, form, -1);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_container);
        super.onCreateContent(savedInstanceState);
        UserForm form = ApiProvider.getAppHost().getIntentExtra(getIntent());
        User me = RuntimeData.getInstance().getUser();
        // A missing form, or a user id of 0, means the signed-in user's own page.
        userId = form == null || form.getUserid() == 0 ? me.getId() : form.getUserid();
        mine = me != null && userId == me.getId();
        // The own-page title is set first; for another user, loadName later replaces it with the
        // nickname followed by the dynamic_user_title text.
        setTitle(getString(R.string.dynamic_my_title));
        findViewById(R.id.view_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView cover = findViewById(R.id.tv_top_right);
        cover.setText(R.string.dynamic_cover_video);
        cover.setVisibility(mine ? View.VISIBLE : View.GONE);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppServices.getSessionHolder().openCoverVideo();
            }
        });
        ViewPager albumPager = findViewById(R.id.vp_album);
        // The adapter is given the same albums list that loadAlbums later clears and refills.
        albumAdapter = new AlbumPagerAdapter(this, albums);
        albumAdapter.setListener(new AlbumPagerAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                openAlbum(position);
            }
        });
        albumPager.setAdapter(albumAdapter);
        // After a restore the fragment manager has already put the old fragment back, so it is
        // looked up here instead of adding a second one.
        if (savedInstanceState != null) {
            dynamicsFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        }
        if (dynamicsFragment == null) {
            dynamicsFragment = mine ? new UserDynamicFragmentCMMAuth() : new UserDynamicFragment();
            // commitNow attaches the fragment at once, so the calls below reach a fragment that is
            // already added.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, dynamicsFragment).commitNow();
        }
        // The casts match the choice above: the own page uses UserDynamicFragmentCMMAuth, any
        // other page UserDynamicFragment.
        if (mine) {
            // The tab may not have made its view yet: its presenter is made now.
            ((UserDynamicFragmentCMMAuth) dynamicsFragment).getPresenter();
            ((UserDynamicFragmentCMMAuth) dynamicsFragment).refreshItemState(userId);
        } else {
            ((UserDynamicFragment) dynamicsFragment).loadUserDynamics(userId, null);
            // Only another user's page needs the nickname request; the own page keeps the title
            // set above.
            loadName();
        }
        loadAlbums();
    }

    private void loadName() {
        AppServices.getShopApi().getUserById(String.valueOf(userId), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user != null && user.isSuccess()) {
                    setTitle(user.getNickname() + getString(R.string.dynamic_user_title));
                }
            }
        });
    }

    public void loadAlbums() {
        AppServices.getShopApi().getAlbumList(String.valueOf(userId), new RequestDataCallback<AlbumListP>() {
            @Override
            public void dataCallback(AlbumListP result) {
                // A null or failed answer, or one with no album list, leaves the pager as it was.
                if (result == null || !result.isSuccess() || result.getAlbums() == null) {
                    return;
                }
                albums.clear();
                albums.addAll(result.getAlbums());
                albumAdapter.setAlbums(albums);
                // The pager is hidden when the list comes back empty and shown again when it has
                // photos.
                findViewById(R.id.vp_album).setVisibility(albums.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The user's photos from the tapped one on.
     */
    public void openAlbum(int position) {
        // Example: with three albums and position 1, urls holds all three file URLs in list order,
        // and the form's position starts the viewer on the second.
        String[] urls = new String[albums.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = albums.get(i).getFile_url();
        }
        UserAlbumsForm form = new UserAlbumsForm(userId, "", "from_album", false, -1, "", position, urls);
        FeedNavigator.getInstance().openAlbum(form);
    }
}
