package app.dynamic;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TopicSquare;

import app.api2.ApiProvider;
import app.api2.AppServices;
import app.pritadex.PritaDexActivity;
import app.user.form.UserAlbumsForm;

/**
 * Where the dynamics lists lead: a dynamic's detail, its author's dynamics, its topic's feed, its
 * photos and its video. The lists name some of these places differently; each name is here.
 */
public class FeedNavigator {
    /**
     * The photo viewer answers with this request code: the like state of the dynamic it showed.
     */
    public static final int REQUEST_ALBUM = 25;

    private static FeedNavigator instance;

    public static FeedNavigator getInstance() {
        if (instance == null) {
            instance = new FeedNavigator();
        }
        return instance;
    }

    public void openDetail(Dynamic dynamic, boolean showInput) {
        if (dynamic == null) {
            return;
        }
        AppServices.getSessionHolder().openUserForm(new UserForm(dynamic.getId(), showInput));
    }

    /**
     * The video plays in the phone's player.
     */
    public void openVideo(VideoForm form) {
        if (form == null || TextUtils.isEmpty(form.url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(form.url), "video/*");
        AppServices.getSessionHolder().startIntent(intent);
    }

    public void playVideo(VideoForm form) {
        openVideo(form);
    }

    /**
     * The user's dynamics.
     */
    public void openUserDetail(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        ApiProvider.getAppHost().openActivityWithForm(UserDynamicsActivity.class, form, -1);
    }

    public void openUserProfile(int userId) {
        openUserDetail(userId);
    }

    /**
     * The topic's page with its dynamics (app.pritadex), when the topic may be opened.
     */
    public void openTopic(TopicSquare topic) {
        if (topic == null || !topic.isCan_click() || TextUtils.isEmpty(topic.getName())) {
            return;
        }
        PritaDexActivity.open(topic.getId());
    }

    /**
     * The photos of a dynamic, with its like and a greeting to its author.
     */
    public void openAlbum(UserAlbumsForm form) {
        ApiProvider.getAppHost().openActivityWithForm(AlbumViewerActivity.class, form, REQUEST_ALBUM);
    }

    public void openUserAlbums(UserAlbumsForm form) {
        openAlbum(form);
    }

    public void openAlbums(UserAlbumsForm form) {
        openAlbum(form);
    }

    public void showUserAlbums(UserAlbumsForm form) {
        openAlbum(form);
    }
}
