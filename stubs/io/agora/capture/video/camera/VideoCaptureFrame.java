// Stands in for the Agora video capture framework's VideoCaptureFrame (io.agora.capture, not served
// by any registry): one captured frame, NV21.
package io.agora.capture.video.camera;

public class VideoCaptureFrame {
    public int width;
    public int height;
    public int rotation;
    public byte[] image;
    public long timestamp;
}
