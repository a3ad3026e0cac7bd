/*
 * Drives the cover-video screen: it fetches example videos with the user's option data, fetches
 * the cover tip, uploads a chosen local video and then saves the returned URL to the account.
 * Results go back through the CoverVideoView callbacks. The examples list is created once and
 * refilled in place, so the adapter that reads it through getExampleList sees updates without
 * needing a new reference. The selected media must be set before uploadSelectedVideo, because the
 * upload thread reads it.
 */
package app.covervideo;

import android.text.TextUtils;

import c.m.covervideo.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VideoExample;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;

import app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CoverVideoPresenter extends BasePresenter {

    public CoverVideoView view;
    public AppApi api;
    public List<VideoExample> examples;
    /**
     * Holds the last successful options response and stays null until loadExamples succeeds.
     */
    public UserOptionP userOption;
    public LocalMedia selectedMedia;

    public CoverVideoPresenter(CoverVideoView view) {
        this.view = view;
        api = AppServices.getShopApi();
        examples = new ArrayList<>();
    }

    public static CoverVideoView viewOf(CoverVideoPresenter presenter) {
        return presenter.view;
    }

    public static LocalMedia selectedMediaOf(CoverVideoPresenter presenter) {
        return presenter.selectedMedia;
    }

    public static UserOptionP assignUserOption(CoverVideoPresenter presenter, UserOptionP userOption) {
        presenter.userOption = userOption;
        return userOption;
    }

    public static List examplesOf(CoverVideoPresenter presenter) {
        return presenter.examples;
    }

    @Override
    public BaseView getBaseView() {
        return view;
    }

    public UserOptionP getUserOption() {
        return userOption;
    }

    public void setSelectedMedia(LocalMedia selectedMedia) {
        this.selectedMedia = selectedMedia;
    }

    public LocalMedia getSelectedMedia() {
        return selectedMedia;
    }

    /**
     * Has the same effect as setSelectedMedia.
     */
    public void replaceSelectedMedia(LocalMedia media) {
        selectedMedia = media;
    }

    public void selectExample(int position) {
        view.highlightExample(position);
    }

    public List<VideoExample> getExampleList() {
        return examples;
    }

    public VideoExample getExample(int position) {
        // Indexes outside 0..size-1 give null rather than an exception; for example, position 3
        // with three examples returns null.
        if (position >= 0 && position < examples.size()) {
            return examples.get(position);
        }
        return null;
    }

    /**
     * The upload runs on a new plain thread, not on one of the shared pools. An empty URL ends the
     * progress display and only logs, while a non-empty URL goes on to saveCoverUrl, which ends
     * the progress when the server replies.
     */
    public void uploadSelectedVideo() {
        view.showProgress(R.string.loading, false, true);
        new Thread() {
            @Override
            public void run() {
                // selectedMedia is read when the thread runs, so replacing it before that moment
                // changes which file is uploaded.
                String ossVideoUrl = AppServices.getThemeApi().uploadFile(selectedMedia.getPath(), "user");
                if (TextUtils.isEmpty(ossVideoUrl)) {
                    view.requestDataFinish();
                    MLog.i("robin", "阿里云上传失败");
                } else {
                    saveCoverUrl(ossVideoUrl);
                }
            }
        }.start();
    }//uploadSelectedVideo


    public void saveCoverUrl(String oss_url) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("cover_video_oss_url", oss_url);

        // Sends only the cover URL field. On success, the returned cover status and its text are
        // copied onto the current user before onCoverSaved is called.
        api.updateAccountSettings(param, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Progress ends before any check, so it closes even when the response fails
                // checkCallbackData.
                view.requestDataFinish();
                if (checkCallbackData(user, false)) {
                    if (user.isSuccess()) {//修改成功
                        getCurrentUser().setCover_status(user.getCover_status());
                        getCurrentUser().setCover_status_text(user.getCover_status_text());
                        view.onCoverSaved();
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    public void loadCoverVideo() {
        api.getAbilities(getCurrentUser().getId(), "cover_video", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP coverVideoP) {
                // A failed check, an unsuccessful reply or a missing tip leaves the view
                // untouched, and nothing is shown to the user.
                if (checkCallbackData(coverVideoP, true)) {
                    if (coverVideoP.isSuccess()) {
                        if (coverVideoP.getCover_video() != null) {
                            view.showCoverTip(coverVideoP.getCover_video());
                        }
                    }
                }
            }
        });
    }//end loadCoverVideo

    public void loadExamples() {
        api.getUserOptions("cover_video", new RequestDataCallback<UserOptionP>() {

            @Override
            public void dataCallback(UserOptionP p) {
                if (checkCallbackData(p, true)) {
                    if (p.isSuccess()) {
                        // A null example list keeps the old examples, but userOption is still
                        // replaced and showExamples is still called.
                        if (p.getExamples() != null) {
                            examples.clear();
                            examples.addAll(p.getExamples());
                        }
                        userOption = p;
                        view.showExamples(p);
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }//end loadExamples()

}
