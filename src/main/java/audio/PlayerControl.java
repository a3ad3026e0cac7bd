/*
 * Declares controls for one audio source: start, stop, seek, state, source and progress.
 */
package audio;

public interface PlayerControl {

    //开始播放
    void start();

    //关闭播放
    void stop();

    //跳转播放位置
    void seekTo(int position);

    //是否正在播放
    boolean isPlaying();

    //设置来源
    void setSource(String audioUrl);


    void updateProgress(String avatarUrl, long mId);
}
