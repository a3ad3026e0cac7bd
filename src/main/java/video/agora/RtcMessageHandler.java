/*
 * Replays AgoraRtcManager actions from Android messages. The base EngineHandler sees every message
 * first. Then msg.what picks the manager method, using the same codes the manager passes to
 * ensureOnThread. msg.obj carries the argument and msg.arg1 the uid. Codes not listed here get
 * nothing beyond the base handling.
 */
package video.agora;

import android.os.Message;
import android.view.SurfaceView;
import android.view.View;

import app.agora.AudioState;
import app.agora.EngineHandler;

import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;

public class RtcMessageHandler extends EngineHandler {

    public AgoraRtcManager manager;

    public RtcMessageHandler(AgoraRtcManager manager2) {
        super(manager2);
        manager = manager2;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Returns when no manager is attached; the base handling has already run by then.
        if (manager == null) {
            return;
        }
        AgoraRtcManager mgr = manager;
        switch (msg.what) {
            case 12308: {
                mgr.reportEngineReady();
                break;
            }
            case 12311: {
                // The role travels boxed as an Integer in msg.obj and is unboxed here.
                mgr.setClientRole((Integer) msg.obj);
                break;
            }
            case 12310: {
                mgr.applyClientRole((AudioState) msg.obj);
                break;
            }
            case 12288: {
                mgr.switchCamera();
                break;
            }
            case 12289: {
                // Beauty levels arrive as an int array in lightness, smoothness, redness order; a
                // missing array, or one of any other length, is dropped.
                int[] values = (int[]) msg.obj;
                if (values != null && values.length == 3) {
                    mgr.setBeautyEffect(values[0], values[1], values[2]);
                }
                break;
            }
            case 12290: {
                mgr.onAudioMuteChanged((Boolean) msg.obj);
                break;
            }
            case 12291: {
                // The view-binding codes take the uid from arg1 and the view from obj.
                mgr.setupLocalVideo((SurfaceView) msg.obj, msg.arg1);
                break;
            }
            case 12292: {
                mgr.setupRemoteVideo((View) msg.obj, msg.arg1);
                break;
            }
            case 12293: {
                mgr.startPreview();
                break;
            }
            case 12294: {
                mgr.stopPreview((Boolean) msg.obj);
                break;
            }
            case 12306: {
                // The three snapshot codes hand a VideoSnapshot to applyVideoState,
                // restoreVideoState and applyFullState respectively.
                VideoSnapshot snapshot = (VideoSnapshot) msg.obj;
                mgr.applyVideoState(snapshot);
                break;
            }
            case 12295: {
                VideoSnapshot snapshot = (VideoSnapshot) msg.obj;
                mgr.restoreVideoState(snapshot);
                break;
            }
            case 12296: {
                VideoSnapshot snapshot = (VideoSnapshot) msg.obj;
                mgr.applyFullState(snapshot);
                break;
            }
            case 12297: {
                mgr.updateEncoderConfig();
                break;
            }
            case 12304: {
                IVideoSource source = (IVideoSource) msg.obj;
                mgr.setVideoSource(source, msg.arg1);
                break;
            }
            case 12305: {
                IVideoSink render = (IVideoSink) msg.obj;
                mgr.setLocalVideoRenderer(render, msg.arg1);
                break;
            }
        }
    }


}
