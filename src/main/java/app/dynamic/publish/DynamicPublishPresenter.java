/*
 * Holds the media a user picks for a new dynamic post, loads publishing limits from the server,
 * and publishes text plus uploaded media. The adapter reads mediaList and imageLimit to draw its
 * grid and sends tile and delete taps back here; this class then updates the list and tells
 * PublishView. Publishing has two stages. A background thread uploads every item in list order and
 * joins the returned URLs, then publishDynamic posts them with the city from RuntimeData and
 * reports back through the view.
 */
package app.dynamic.publish;

import android.text.TextUtils;

import c.m.au.dynamiclist.R;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;

import app.presenter.BasePresenter;

import app.api2.AppApi;
import app.api2.AppServices;
import app.core.listener.BaseView;

import media.MediaTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表动态界面发送接口数据
 */
public class DynamicPublishPresenter extends BasePresenter {

    public PublishView view;
    public AppApi service;

    /**
     * These defaults apply until loadConfiguration succeeds; the server values then replace all
     * three.
     */
    public int imageLimit = 6;
    public int audioDuration = 15;
    public int videoDuration = 60;

    /**
     * 发表的动态数据集合
     */
    public List<LocalMedia> mediaList;

    /**
     * publish 配置信息
     */
    public DynamicConfiguration configuration;

    public DynamicPublishPresenter(PublishView view){
        this.view = view;
        mediaList = new ArrayList<>();
        // Configuration loading and posting both go through this client, while file uploads go
        // through getThemeApi instead.
        service = AppServices.getShopApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public LocalMedia getMedia(int position){
        return mediaList.get(position);
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    public DynamicConfiguration getConfiguration() {
        return configuration;
    }

    public int getImageLimit() {
        return imageLimit;
    }

    public void setImageLimit(int imageLimit) {
        this.imageLimit = imageLimit;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public int getVideoDuration() {
        return videoDuration;
    }
    /**
     * Removing a video restores the image limit to the configured image count, or to 6 when no
     * configuration has loaded; removing any other type leaves the limit as it is. The item's type
     * is read before removal, so this check has to come first.
     */
    public void delete(int position){
        if(MediaTypes.isVideo(getMedia(position).getMimeType())){
            if(configuration != null) {
                imageLimit = configuration.getImage_num();
            }else {
                imageLimit = 6;
            }
        }
        mediaList.remove(position);
        // The empty state is reported after removal, so deleting the only item reports true.
        view.setEmptyState(mediaList.isEmpty());
        view.delete(position);
    }

    /**
     * 获取发表动态的配置信息
     */
    public void loadConfiguration(){
        service.getDynamicConfiguration(new RequestDataCallback<DynamicConfiguration>() {
            @Override
            public void dataCallback(int ex, DynamicConfiguration object) {
                // The fields change only when checkCallbackData accepts the response and the
                // server reports success; otherwise the server's reason is shown and the defaults
                // stay.
                if(checkCallbackData(object,true)){
                    if(object.isSuccess()){
                        configuration = object;
                        imageLimit = configuration.getImage_num();
                        audioDuration = configuration.getAudio_duration();
                        videoDuration = configuration.getVideo_duration();
                        view.onConfigLoaded();
                    }else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });

    }

    public void onItemClick(int position){
        view.openPreview(position);
    }

    /**
     * 开始发布动态
     * @param text
     */
    public void startUpload(String text){
        // The progress dialog stays up until requestDataFinish, which runs on an upload failure or
        // when the post request answers.
        view.showProgress(R.string.loading, false, true);
        //开启子线程去上传阿里云，并提交服务器
        new Thread(()-> uploadMedia(text)).start();
    }

    /**
     * 直接发表一张或多张图片
     */
    private void uploadMedia(String text){
        // Each upload call returns its URL directly, or an empty string on failure, which is why
        // this loop runs on its own thread. URLs are joined in list order; for example, three
        // items give "u1,u2,u3".
        StringBuilder pictures = new StringBuilder();
        String picture = "";

        for(int i = 0; i < getMediaList().size();i++){
            LocalMedia localMedia = getMedia(i);
            picture = AppServices.getThemeApi().upload(localMedia.getPath(),
                    "feed");

            // A single failed upload stops the whole post: nothing is published and the URLs
            // already uploaded are dropped.
            if(TextUtils.isEmpty(picture)){
                //阿里云上传失败
                view.requestDataFinish();
                MLog.i("lumen", "阿里云上传失败");
                view.onUploadFailed();
                return;
            }else {
                pictures.append(picture);
                if (i != getMediaList().size() - 1){
                    //多张图片用逗号隔开
                    pictures.append(",");
                }
            }
        }

        // The post type comes from the first item's MIME type alone, so the whole list is sent as
        // one media kind.
        int type = MediaTypes.getType(getMedia(0).getMimeType());
        //发表动态接口
        publishDynamic(text, "",  "", pictures.toString(), type);
    }

    /**
     * 上传视频或者音频文件
     * @param text
     */
    public void publishWithCover(String text, String path, long duration){

        // Same background flow as startUpload, but the post also carries a cover URL and the
        // duration.
        view.showProgress(R.string.loading, false, true);
        //开启子线程去上传阿里云，并提交服务器
        new Thread(()-> uploadCoverAndPublish(path,text,duration)).start();

    }

    /**
     * 视频封面图上传
     */
    private void uploadCoverAndPublish(String videoPath, String text, long duration){
        //封面图地址
        String cover = AppServices.getThemeApi().upload(videoPath, "feed");

        StringBuilder voice = new StringBuilder();

        //阿里云地址上传
        String voiceUrl = "";
        // Media URLs are gathered and joined exactly as in uploadMedia, and the same empty-result
        // rule cancels the post.
        for(int i = 0; i < getMediaList().size();i++){
            LocalMedia localMedia = getMedia(i);
            voiceUrl = AppServices.getThemeApi().upload(localMedia.getPath(),
                    "feed");

            if(TextUtils.isEmpty(voiceUrl)){
                //阿里云上传失败
                view.requestDataFinish();
                MLog.i("lumen", "阿里云上传失败");
                view.onUploadFailed();
                return;
            }else {
                voice.append(voiceUrl);
                if (i != getMediaList().size() - 1){
                    //多张图片用逗号隔开
                    voice.append(",");
                }
            }
        }

        // The duration is sent as its decimal string; for example, 15000 becomes "15000".
        int type = MediaTypes.getType(getMedia(0).getMimeType());
        //发表动态接口
        publishDynamic(text, cover,String.valueOf(duration), voice.toString(), type);

    }

    /**
     * 获取Location的城市
     */
    public String getLocationCity() {
        // Returns an empty string when no location has been recorded, so the post still goes out
        // without a city.
        Location location = RuntimeData.getInstance().getLocation();
        if (location != null){
            MLog.i("lumen","getLocationCity location.getCity:"+ location.getCity());
            return location.getCity();
        }
        return "";
    }
    /**
     * 发表动态
     * @param text 文本内容
     * @param cover 封面图
     * @param duration 语音or视频时长
     * @param picture 图片、语音或视频
     * @param type 类型
     */
    public final void publishDynamic(String text, String cover, String duration, String picture, int type){

        String posCity = getLocationCity();
        // Picture-only posts pass empty strings for cover and duration. The answer arrives
        // asynchronously in the callback below.
        service.postDynamic(text,posCity, cover, duration, picture, type, new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic object) {
                // This runs before any check, so the progress dialog closes whatever the outcome;
                // the new Dynamic reaches the view only on success.
                view.requestDataFinish();
                if(checkCallbackData(object,true)){
                    if(object.isSuccess()){
                        view.showToast(object.getError_reason());
                        view.onPublished(object);
                    }else {
                        //发送失败支持填写说明
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Both scans stop at the first match, and an empty list gives false.
     */
    public boolean hasVideo(){
        for (int i = 0; i < mediaList.size(); i++) {
            if(MediaTypes.isVideo(mediaList.get(i).getMimeType())){
                return true;
            }
        }
        return false;
    }
    public boolean hasAudio(){
        for (int i = 0; i < mediaList.size(); i++) {
            if(MediaTypes.isAudio(mediaList.get(i).getMimeType())){
                return true;
            }
        }
        return false;
    }
}
