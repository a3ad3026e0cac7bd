/*
 * Camera contract: supplies a capture preprocessor, starts and stops the camera, and retries
 * permissions given a restart flag.
 */
package app.core.listener;

import io.agora.capture.framework.modules.processors.IPreprocessor;

//是否能启动摄像头
public interface CameraController {
   IPreprocessor createFuPreProcessor();

    //这个厌恶是启动摄像头
    void start();

    //这个厌恶是关闭摄像头
    void stop();

    boolean cameraReTryPermissions(boolean restart);
}
