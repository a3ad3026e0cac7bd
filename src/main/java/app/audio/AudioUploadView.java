/*
 * Callbacks the audio presenter calls after a successful upload or option load.
 */
package app.audio;

import app.core.listener.BaseView;

public interface AudioUploadView extends BaseView{

    /**
     * 音频上传成功
     */
    public void onUploadSuccess(String msg);

    /**
     * 获取配置选项成功
     */
    public void getOptionSuccess();
}
