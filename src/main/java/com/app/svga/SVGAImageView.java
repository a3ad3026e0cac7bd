/*
 * Extends the open-source SVGA player view with loading from URLs, files or sources, a delayed
 * show, an automatic hide, dynamic image replacement and a one-shot completion callback. Each load
 * path parses with a lazily created SVGAParser, calls the onVideoEntityLoaded hook, plays through
 * playEntity and scheduleShow, stores the entity and reports 0 or -1 through notifyCallback on the
 * main thread. Timed show and hide steps are posted on a shared handler through pendingRunnable.
 * release sets released, cancels that runnable and drops both callbacks.
 */
package com.app.svga;

import svga.dynamic.DynamicDrawable;
import svga.dynamic.DynamicItem;
import svga.VideoEntity;

import app.presenter.ImageLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.model.CustomerCallback;
import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;
import com.app.util.Util;

import java.util.HashMap;

import app.log3.AppLogger;
import app.log4.LogConfig;
import app.executor.ExecutorFacade;

public class SVGAImageView extends com.opensource.svgaplayer.SVGAImageView {
    /**
     * Set by release and cleared by playEntity; show, hide and scheduleShow return early while it
     * is true.
     */
    public boolean released = false;

    public String sourceUrl;
    public final ImageLoader imageLoader = new ImageLoader();
    public SVGAParser parser;
    public VideoEntity videoEntity;
    public DynamicItem dynamicEntity;

    /**
     * Passed to the parser before each load when it is positive; the value -1 leaves the parser's
     * own decode size in place.
     */
    public int frameSize = -1;
    /**
     * Delays in milliseconds before showing and before the automatic hide; 0 means show at once
     * and never hide. release sets both to -1.
     */
    public int showDelay;
    public int hideDelay;
    public Handler handler;
    /**
     * Holds only the most recently posted show or hide runnable, so release can cancel only that
     * one.
     */
    public Runnable pendingRunnable;
    /**
     * One-shot callbacks: showCallback gets 0 on the first show and completionCallback gets the
     * load result; each is cleared after it runs.
     */
    public CustomerCallback showCallback;
    public CustomerCallback completionCallback;

    /**
     * Makes the view visible, starts the animation and fires the show callback once. If hideDelay
     * is positive, it also posts hide; for example, a hideDelay of 3000 hides the view three
     * seconds after it appears.
     */
    public final void show() {
        if (released) {
            return;
        }

        setVisibility(VISIBLE);
        startAnimation();

        if (showCallback != null) {
            synchronized (this) {
                showCallback.customerCallback(0);
                showCallback = null;
            }
        }

        if (hideDelay > 0) {
            synchronized (this) {
                // Checked again under the lock because release, which holds the same lock, may
                // have run since the first check.
                if (released) {
                    return;
                }
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        SVGAImageView.this.hide();
                    }
                };
                if (handler == null) {
                    // new Handler() binds to the current thread's looper, so the first delayed
                    // show or hide must start on a thread that has one.
                    handler = new Handler();
                }
                handler.postDelayed(pendingRunnable, hideDelay);
            }
        }
    }

    public void playEntity(VideoEntity videoItem, int showDelay, int hideDelay) {
        // Clearing released lets a view that was released earlier play again.
        this.released = false;
        this.showDelay = showDelay;
        this.hideDelay = hideDelay;
        DynamicDrawable drawable = null;
        // Without a dynamic entity the drawable draws only the video; with one, the replacement
        // images set earlier are applied.
        if (dynamicEntity == null) {
            drawable = new DynamicDrawable(videoItem);
        } else {
            drawable = new DynamicDrawable(videoItem, dynamicEntity);
        }
        setImageDrawable(drawable);
        scheduleShow();
    }

    public void loadUrl(String url) {
        loadUrlWithCallback(url, null);
    }

    /**
     * Reads the source_ext XML attribute and loads it through setSource.
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SVGAImageViewExt);
        String source = typedArray.getString(R.styleable.SVGAImageViewExt_source_ext);
        setSource(source);
        typedArray.recycle();
    }

    /**
     * Empty hook that receives each parsed entity before playback; AutoSvgaImageView overrides it
     * to resize.
     */
    public void onVideoEntityLoaded(VideoEntity videoItem) {

    }

    public final void scheduleShow() {
        if (released) {
            return;
        }

        // A showDelay of 0 shows at once; otherwise show is posted, for example 500 ms later for a
        // showDelay of 500.
        if (showDelay == 0) {
            show();
        } else {
            synchronized (this) {
                if (released) {
                    return;
                }

                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        SVGAImageView.this.show();
                    }
                };

                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(pendingRunnable, showDelay);
            }
        }
    }

    public void setSource(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Only http and https prefixes go to network loading; anything else goes to loadSource
        // with no delay and no automatic hide.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            loadUrl(url);
        } else {
            loadSource(url, 0, 0);
        }
    }

    public SVGAImageView(Context context) {
        super(context);
        initSvgaConfig();
        // The one-argument constructor has no attributes, so it loads no source.
        LogConfig.INSTANCE.setEnabled(true);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSvgaConfig();
        loadAttributes(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSvgaConfig();
        loadAttributes(context, attrs);
    }

    public final void initSvgaConfig() {
        // LogConfig is a shared singleton, so every instance routes the player library's logging
        // through AppLogger and switches it on globally.
        LogConfig.INSTANCE.setLogImp(new AppLogger());
        LogConfig.INSTANCE.setEnabled(true);
    }

    public void loadUrlWithCallback(String url, CustomerCallback callback) {
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        if(frameSize > 0) {
            parser.setDecodeSize(frameSize);
        }

        // A new load replaces any callback still waiting from an earlier load, so only the latest
        // caller hears a result.
        completionCallback = callback;

        parser.parseUrl(url, new SVGAParser.ParseCallback() {

            @Override
            public void onResult(VideoEntity videoItem) {
                // The hook runs first so a subclass can adjust layout before showEntity plays the
                // entity at once with no delays.
                onVideoEntityLoaded(videoItem);
                sourceUrl = url;
                MLog.i("svga", "播放 ：" + url);
                showEntity(videoItem);
                videoEntity = videoItem;
                notifyCallback(0);
            }

            @Override
            public void onError() {
                MLog.i("svga failed", "url:" + url);
                // The visibility change is posted to the view's message queue, so it runs on the
                // UI thread whichever thread reports the error.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                    }
                });
                notifyCallback(-1);
            }
        });

    }

    public void loadWithCallback(String source, CustomerCallback callback) {
        completionCallback = callback;
        loadSource(source, 0, 0);
    }

    public VideoEntity getVideoEntity() {
        return videoEntity;
    }

    public void applyDynamicImages(HashMap<String, String> imgDicts, boolean isUrl) {

        // Entries with an empty key or value are skipped. With isUrl set, bitmaps are fetched
        // through imageLoader and stored under their key only when the result is non-null, which
        // happens asynchronously. Otherwise the value is passed to DynamicItem.loadImage. The
        // drawable picks up dynamicEntity at the next playEntity.
        if(imgDicts == null || imgDicts.isEmpty()) {
            return;
        }

        if (dynamicEntity == null) {
            dynamicEntity = new DynamicItem();
        }
        for (String key : imgDicts.keySet()) {
            String url = imgDicts.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
                continue;
            }
            if (isUrl) {
                imageLoader.loadBitmap(url, new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap result) {
                        if (result != null) {
                            dynamicEntity.putBitmap(result, key);
                        }
                    }
                });
            } else {
                dynamicEntity.loadImage(url, key);
            }

        }
    }

    public void showEntity(VideoEntity videoItem) {
        playEntity(videoItem, 0, 0);
    }

    public void loadUrlWithPoolSize(String url, int decodeSize, CustomerCallback callback) {
        if (parser == null) {
            // Passing decodeSize both here and to setDecodeSize also updates an existing parser; a
            // positive frameSize then overrides it inside loadUrlWithCallback.
            parser = new SVGAParser(getContext(), decodeSize);
        }
        parser.setDecodeSize(decodeSize);
        loadUrlWithCallback(url, callback);
    }

    /**
     * Follows the same flow as loadUrlWithCallback, but parses a local path through parseFile and
     * does not record sourceUrl.
     */
    public void loadRemoteWithCallback(String url, CustomerCallback callback) {
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        if(frameSize > 0) {
            parser.setDecodeSize(frameSize);
        }

        completionCallback = callback;

        parser.parseFile(url, new SVGAParser.ParseCallback() {

            @Override
            public void onResult(VideoEntity videoItem) {
                onVideoEntityLoaded(videoItem);
                showEntity(videoItem);
                videoEntity = videoItem;
                notifyCallback(0);
            }

            @Override
            public void onError() {
                MLog.i("svga failed", "url:" + url);
                post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                    }
                });
                notifyCallback(-1);
            }
        });
    }

    public void setDynamicEntity(DynamicItem dynamicItem) {
        this.dynamicEntity = dynamicItem;
    }

    public void setDynamicImages(HashMap<String, String> imgDicts) {
        applyDynamicImages(imgDicts, false);
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public void setShowCallback(CustomerCallback callback) {
        showCallback = callback;
    }

    /**
     * Called off the main thread, this method re-posts itself to the main executor and returns. On
     * the main thread it runs the completion callback once and clears it, so each load reports 0
     * or -1 to its caller at most once.
     */
    public final void notifyCallback(final int resultCode) {
        // 必须在 UI线程调用
        if (!Util.isMainThread()) {
            ExecutorFacade.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    notifyCallback(resultCode);
                }
            });

            return;
        }

        // 同步 completion 的回调
        if (completionCallback != null) {
            synchronized (this) {
                completionCallback.customerCallback(resultCode);
                completionCallback = null;
            }
        }
    }

    public void release() {
        // released is set before the lock is taken, so checks already under way in show and
        // scheduleShow see it.
        released = true;
        stopAnimation();
        synchronized (this) {
            if (handler != null && pendingRunnable != null) {
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
            // The view is hidden only when an automatic hide was set up; otherwise its visibility
            // is left unchanged.
            if (hideDelay > 0) {
                setVisibility(GONE);
            }
            // A delay of -1 marks a released view; playEntity overwrites both values on the next
            // play.
            showDelay = -1;
            hideDelay = -1;
            showCallback = null;
            completionCallback = null;
        }
    }

    public void loadSource(String source, final int showDelay, final int hideDelay) {
        // An empty source reports -1 at once, without creating a parser.
        if (TextUtils.isEmpty(source)) {
            notifyCallback(-1);
            return;
        }

        if (parser == null) {
            parser = new SVGAParser(getContext());
        }
        if(frameSize > 0) {
            parser.setDecodeSize(frameSize);
        }

        // Unlike URL and file loads, which always play with delays of 0, this path passes
        // showDelay and hideDelay through to playEntity.
        final String url = source;

        parser.loadAndParse(source, new SVGAParser.ParseCallback() {

            @Override
            public void onResult(VideoEntity videoItem) {
                onVideoEntityLoaded(videoItem);
                playEntity(videoItem, showDelay, hideDelay);
                videoEntity = videoItem;
                notifyCallback(0);
            }

            @Override
            public void onError() {
                MLog.i("svga failed", "url:" + url);
                setVisibility(GONE);
                notifyCallback(-1);
            }
        });
    }

    /**
     * Does nothing after release; otherwise it stops the animation and hides the view. It is the
     * target of the automatic-hide runnable posted by show.
     */
    public final void hide() {
        if (released) {
            return;
        }

        stopAnimation();
        setVisibility(GONE);
    }

}
