// Stands in for the SVGA player's SVGAParser (com.opensource.svgaplayer, not served by any
// registry), with only the members the app calls. It reads what a still picture needs: the
// movie's view box, frame rate, frame count and images, from an SVGA 2 file (zlib-deflated
// protobuf) or an SVGA 1 file (zip with movie.binary or movie.spec and PNGs). Sprites and sounds
// are not decoded. Decoding runs on the parser's thread pool; the callbacks come on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.SizeF;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import svga.VideoEntity;

/**
 * Both decode entry points read the whole input into memory on the shared thread pool, then choose
 * SVGA 1 or SVGA 2 by the zip signature at the start of the bytes, and post exactly one of
 * onComplete or onError to the main thread. The shared parser from Companion.shareParser needs
 * init with a context before decodeFromAssets reads anything; without one, onError is called at
 * once on the caller's thread. The images in the result are decoded with setFrameSize's bounds as
 * they stand when decoding runs.
 */
public class SVGAParser {
    public static final Companion Companion = new Companion();

    private static final ExecutorService threadPoolExecutor = Executors.newCachedThreadPool();
    private static SVGAParser shared;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private int frameWidth;
    private int frameHeight;

    public static final class Companion {
        private Companion() {
        }

        public SVGAParser shareParser() {
            synchronized (SVGAParser.class) {
                if (shared == null) {
                    shared = new SVGAParser();
                }
                return shared;
            }
        }

        public ExecutorService getThreadPoolExecutor() {
            return threadPoolExecutor;
        }
    }

    public interface ParseCompletion {
        void onComplete(VideoEntity videoItem);

        void onError();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Images are decoded down to about this size; 0 keeps them whole.
     */
    public void setFrameSize(int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        if (context == null) {
            callback.onError();
            return;
        }
        threadPoolExecutor.execute(() -> {
            try (InputStream in = context.getAssets().open(name)) {
                deliver(decode(readAll(in)), callback);
            } catch (Exception e) {
                mainHandler.post(callback::onError);
            }
        });
    }

    /**
     * The cacheKey argument is ignored here, so nothing is cached or unzipped to disk, unlike the
     * player, which keys its cache directory on it.
     */
    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        threadPoolExecutor.execute(() -> {
            try {
                deliver(decode(readAll(inputStream)), callback);
            } catch (Exception | OutOfMemoryError e) {
                mainHandler.post(callback::onError);
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    private void deliver(VideoEntity entity, ParseCompletion callback) {
        mainHandler.post(() -> callback.onComplete(entity));
    }

    private VideoEntity decode(byte[] bytes) throws IOException {
        Map<String, byte[]> imageData = new LinkedHashMap<>();
        float[] params;
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
            Map<String, byte[]> entries = unzip(bytes);
            if (entries.containsKey("movie.binary")) {
                params = readMovie(entries.get("movie.binary"), imageData);
            } else if (entries.containsKey("movie.spec")) {
                params = readSpec(new String(entries.get("movie.spec"), StandardCharsets.UTF_8), entries, imageData);
            } else {
                throw new IOException("no movie in zip");
            }
        } else {
            params = readMovie(inflate(bytes), imageData);
        }
        if (params[0] <= 0 || params[1] <= 0) {
            throw new IOException("no view box");
        }
        Map<String, Bitmap> images = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> image : imageData.entrySet()) {
            Bitmap bitmap = decodeImage(image.getValue());
            if (bitmap != null) {
                images.put(image.getKey(), bitmap);
            }
        }
        return new VideoEntity(new SizeF(params[0], params[1]), (int) params[2], (int) params[3], images);
    }

    private Bitmap decodeImage(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (frameWidth > 0 && frameHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= frameWidth && options.outHeight / (sample * 2) >= frameHeight) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Reads the protobuf MovieEntity: 2 = params (1 width, 2 height, 3 fps, 4 frames), 3 = images
     * (map entries of 1 key and 2 bytes). Returns {width, height, fps, frames}.
     */
    private static float[] readMovie(byte[] movie, Map<String, byte[]> images) throws IOException {
        float[] params = new float[4];
        ProtoReader reader = new ProtoReader(movie);
        while (reader.hasMore()) {
            int tag = reader.readVarint32();
            int field = tag >>> 3;
            if (field == 2 && (tag & 7) == 2) {
                ProtoReader p = new ProtoReader(reader.readBytes());
                while (p.hasMore()) {
                    int t = p.readVarint32();
                    int f = t >>> 3;
                    if (f == 1 || f == 2) {
                        params[f - 1] = Float.intBitsToFloat(p.readFixed32());
                    } else if (f == 3 || f == 4) {
                        params[f - 1] = p.readVarint32();
                    } else {
                        p.skip(t & 7);
                    }
                }
            } else if (field == 3 && (tag & 7) == 2) {
                ProtoReader entry = new ProtoReader(reader.readBytes());
                String key = null;
                byte[] value = null;
                while (entry.hasMore()) {
                    int t = entry.readVarint32();
                    if ((t >>> 3) == 1) {
                        key = new String(entry.readBytes(), StandardCharsets.UTF_8);
                    } else if ((t >>> 3) == 2) {
                        value = entry.readBytes();
                    } else {
                        entry.skip(t & 7);
                    }
                }
                if (key != null && value != null) {
                    images.put(key, value);
                }
            } else {
                reader.skip(tag & 7);
            }
        }
        return params;
    }

    /**
     * SVGA 1: {"movie":{"viewBox":{"width":..,"height":..},"fps":..,"frames":..},"images":{key: file}}
     * with each image in file + ".png".
     */
    private static float[] readSpec(String spec, Map<String, byte[]> entries, Map<String, byte[]> images) throws IOException {
        JSONObject root = JSON.parseObject(spec);
        JSONObject movie = root == null ? null : root.getJSONObject("movie");
        if (movie == null || movie.getJSONObject("viewBox") == null) {
            throw new IOException("bad movie.spec");
        }
        JSONObject viewBox = movie.getJSONObject("viewBox");
        JSONObject files = root.getJSONObject("images");
        if (files != null) {
            for (String key : files.keySet()) {
                byte[] data = entries.get(files.getString(key) + ".png");
                if (data != null) {
                    images.put(key, data);
                }
            }
        }
        return new float[]{viewBox.getFloatValue("width"), viewBox.getFloatValue("height"),
                movie.getIntValue("fps"), movie.getIntValue("frames")};
    }

    private static Map<String, byte[]> unzip(byte[] bytes) throws IOException {
        Map<String, byte[]> entries = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory() && !entry.getName().contains("..")) {
                    entries.put(entry.getName(), readAll(zip));
                }
            }
        }
        return entries;
    }

    private static byte[] inflate(byte[] bytes) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("not an SVGA file");
                }
                out.write(buffer, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException("not an SVGA file", e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static final class ProtoReader {
        private final byte[] data;
        private int pos;

        ProtoReader(byte[] data) {
            this.data = data;
        }

        boolean hasMore() {
            return pos < data.length;
        }

        long readVarint() throws IOException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= data.length) {
                    throw new IOException("truncated");
                }
                byte b = data[pos++];
                value |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IOException("bad varint");
        }

        int readVarint32() throws IOException {
            return (int) readVarint();
        }

        int readFixed32() throws IOException {
            need(4);
            int value = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            pos += 4;
            return value;
        }

        byte[] readBytes() throws IOException {
            int length = readVarint32();
            need(length);
            byte[] bytes = new byte[length];
            System.arraycopy(data, pos, bytes, 0, length);
            pos += length;
            return bytes;
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case 0:
                    readVarint();
                    break;
                case 1:
                    need(8);
                    pos += 8;
                    break;
                case 2:
                    readBytes();
                    break;
                case 5:
                    need(4);
                    pos += 4;
                    break;
                default:
                    throw new IOException("bad wire type " + wireType);
            }
        }

        private void need(int n) throws IOException {
            if (n < 0 || pos + n > data.length) {
                throw new IOException("truncated");
            }
        }
    }
}
