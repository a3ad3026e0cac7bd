/*
 * Loads audio tag options from the server, and uploads a recorded audio file whose URL and
 * duration it then submits as account settings. uploadAudio runs the file upload on a new thread.
 * On success it fills the shared params table and calls submitUpload. On an empty URL it posts
 * requestDataFinish to the main looper instead. randomAudioTag returns only an empty string until
 * loadAudioTags has stored a successful response.
 */
package app.audio;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import c.m.editinfo.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.Util;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;
import app.presenter.BasePresenter;

import java.util.Hashtable;

public class AudioUploadPresenter extends BasePresenter {

    public AudioUploadView view;
    public AppApi requester;
    /**
     * Stays null until a loadAudioTags response passes checkCallbackData and reports no error.
     */
    public UserOptionP userOption; // 选项内容集

    /**
     * The upload thread writes to this table and submitUpload sends it. Entries persist between
     * calls, so each upload overwrites the same two keys.
     */
    public Hashtable<String, String> params = new Hashtable<>();

    public AudioUploadPresenter(AudioUploadView view) {
        this.view = view;
        if (requester==null)
            requester= AppServices.getShopApi();
    }

    public UserOptionP getUserOption() {
        return userOption;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 加载音频选项
     */
    public void loadAudioTags(){
        requester.getUserOptions("audio_tag", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP response) {
                // Any response that fails the check or reports an error is dropped without
                // notifying the view.
                if (checkCallbackData(response, false)){
                    if (response.isErrorNone()){
                        userOption=response;
                        view.getOptionSuccess();
                    }
                }
            }
        });
    }

    /**
     * 上传录音
     * @param filePath 音频文件位置
     * @param duration 音频长度
     */
    public void uploadAudio(final String filePath, final long duration){
        // The progress indicator stays up until requestDataFinish, which either the empty-URL
        // branch or the submit callback calls.
        view.showProgress(R.string.loading,false,true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload blocks until it returns a URL, which is why it runs off the main
                // thread.
                String url= AppServices.getThemeApi().uploadFile(filePath,"user");
                if (TextUtils.isEmpty(url)) {
                    MLog.i("morgan","阿里云上传失败");
                    // The view is touched only from the main looper, so the failure notice is
                    // posted there from the worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.requestDataFinish();
                        }
                    });
                    return;
                }
                params.put("audio_oss_url", url);
                // Integer division turns milliseconds into whole seconds, so 12345 ms is sent as
                // "12".
                params.put("audio_duration", duration / 1000 + "");
                submitUpload();
            }
        }).start();
    }

    /**
     * 提交数据
     */
    public void submitUpload(){
        requester.updateAccountSettings(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User response) {
                if (checkCallbackData(response, false)){
                    // Progress ends before the branch, so success and failure both dismiss it.
                    // Success passes the error reason text on as the message.
                    view.requestDataFinish();
                    if (response.isErrorNone())
                        view.onUploadSuccess(response.getError_reason());
                    else
                        view.showToast(response.getError_reason());
                }
            }
        });
    }

    public String randomAudioTag(){
        if (userOption != null && userOption.getAudio_tag_options() != null && !userOption.getAudio_tag_options().isEmpty()) {
            // The bounds 0 and size minus 1 match the list's index range; for three tags they are
            // 0 and 2.
            int index = Util.getRandomInt(0, userOption.getAudio_tag_options().size() - 1);
            return (String) userOption.getAudio_tag_options().get(index);
        }
        // An empty string stands for no options loaded or an empty tag list.
        return "";
    }
}
