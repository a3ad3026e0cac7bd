/*
 * Holds one video setup, read by applyVideoState, restoreVideoState and applyFullState and passed
 * as msg.obj.
 */
package video.agora;

import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;

public class VideoSnapshot {
    public IVideoSource source;
    public IVideoSink sink;
    public boolean muteVideo;
    public int uid, remoteUid;
    public SurfaceView localView, remoteView;
    public int statusCode;
}
