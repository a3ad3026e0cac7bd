package app.redpacket2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Plays the red packet rain on a TextureView: packets and ribbons fall from the top at their own
 * speeds; a packet that is hit bursts through the boom frames. Frames are drawn on a thread of
 * its own, about thirty a second, from when the surface is there until finishPlaying.
 */
public class RainVideoPlayer implements TextureView.SurfaceTextureListener {

    public interface PlayerListener {
        /** The first frame is drawn. */
        void onReady();

        /** The rain stopped: needNotify when it ran its course, not when its surface went away. */
        void onFinish(boolean needNotify);
    }

    private static final int FRAME_MS = 33;
    private static final int PACKETS = 12;

    private final Resources resources;
    private final Random random = new Random();
    private final List<RedPacket2> packets = new ArrayList<>();
    private final Map<Integer, Bitmap> bitmaps = new HashMap<>();
    private PlayerListener listener;
    private Surface surface;
    private int width;
    private int height;
    private volatile boolean playing;
    private Thread thread;
    private int clicks;

    public RainVideoPlayer(Resources resources) {
        this.resources = resources;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** Starts the rain as soon as the surface is there. */
    public synchronized void start() {
        playing = true;
        if (surface != null && thread == null) {
            startThread();
        }
    }

    /** Stops the rain and tells the listener it ran its course. */
    public void finishPlaying() {
        stop(true);
    }

    /** The packets the user hit. */
    public int getClicks() {
        return clicks;
    }

    /** The index of the packet at the screen point, or -1. */
    public synchronized int findHitIndex(int x, int y) {
        for (RedPacket2 packet : packets) {
            if (!packet.isBomb() && !RedPacketImages.isBoomFrame(packet.getImageRes())) {
                Bitmap bitmap = bitmap(packet.getImageRes());
                if (packet.isHit(x, y, bitmap.getWidth(), bitmap.getHeight())) {
                    return packet.getIndex();
                }
            }
        }
        return -1;
    }

    /** The packet bursts: it plays the boom frames where it was hit. */
    public synchronized void recordClick(int index) {
        for (RedPacket2 packet : packets) {
            if (packet.getIndex() == index && RedPacketImages.boomFrameIds.length > 0) {
                clicks++;
                packet.setType(9);
                packet.setImageRes(RedPacketImages.boomFrameIds[0]);
                return;
            }
        }
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
        surface = new Surface(texture);
        width = w;
        height = h;
        if (playing && thread == null) {
            startThread();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        stop(false);
        synchronized (this) {
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private void startThread() {
        thread = new Thread(this::loop, "red-packet-rain");
        thread.start();
    }

    private void stop(boolean needNotify) {
        Thread running;
        synchronized (this) {
            if (!playing) {
                return;
            }
            playing = false;
            running = thread;
            thread = null;
        }
        if (running != null && running != Thread.currentThread()) {
            running.interrupt();
        }
        if (listener != null) {
            listener.onFinish(needNotify);
        }
    }

    private void loop() {
        boolean first = true;
        while (playing && !Thread.currentThread().isInterrupted()) {
            synchronized (this) {
                step();
                draw();
            }
            if (first && listener != null) {
                first = false;
                listener.onReady();
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // Moves every packet, bursts go to their next frame, and new packets fall in from the top.
    private void step() {
        for (int i = packets.size() - 1; i >= 0; i--) {
            RedPacket2 packet = packets.get(i);
            if (packet.isBomb()) {
                int frame = packet.advanceTypeIndex(1);
                if (frame >= RedPacketImages.boomFrameIds.length) {
                    packets.remove(i);
                    continue;
                }
                packet.setImageRes(RedPacketImages.boomFrameIds[frame]);
            } else if (packet.moveY(packet.speed) > height) {
                packets.remove(i);
            }
        }
        while (packets.size() < PACKETS && width > 0) {
            boolean ribbon = random.nextInt(4) == 0;
            RedPacket2 packet = new RedPacket2(random.nextInt(Math.max(1, width - 96)), -random.nextInt(Math.max(1, height / 2)));
            packet.setIndex(random.nextInt(Integer.MAX_VALUE));
            packet.setType(ribbon ? 1 : 0);
            packet.setImageRes(ribbon ? RedPacketImages.randomRibbon() : RedPacketImages.randomIcon());
            packet.speed = 8 + random.nextInt(12);
            packets.add(packet);
        }
    }

    private void draw() {
        if (surface == null || !surface.isValid()) {
            return;
        }
        Canvas canvas = surface.lockCanvas(null);
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (RedPacket2 packet : packets) {
                canvas.drawBitmap(bitmap(packet.getImageRes()), packet.x, packet.y, null);
            }
        } finally {
            surface.unlockCanvasAndPost(canvas);
        }
    }

    private Bitmap bitmap(int resId) {
        Bitmap bitmap = bitmaps.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, resId);
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }
}
