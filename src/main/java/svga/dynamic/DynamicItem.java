/*
 * A keyed store of dynamic content: flags, bitmaps, texts with their paints, static and boring
 * layouts, draw and layout callbacks, click handlers and the rectangles those handlers report.
 * Callers fill it through the put methods or by writing to the maps that the getters return
 * directly. putText and clear set the dirty flag, and only setDirty resets it. loadImage fetches a
 * bitmap on the SVGAParser thread pool, and the bitmap arrives later through putBitmap on the
 * calling thread's handler.
 */
package svga.dynamic;

import functional.Function2;
import functional.Function4;

import runtime.ParamChecks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.BoringLayout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.opensource.svgaplayer.SVGAParser;

import java.util.HashMap;

public final class DynamicItem {
    public HashMap<String, Boolean> flags = new HashMap<>();
    public HashMap<String, Bitmap> bitmaps = new HashMap<>();
    public HashMap<String, String> texts = new HashMap<>();
    public HashMap<String, TextPaint> paints = new HashMap<>();
    public HashMap<String, StaticLayout> layouts = new HashMap<>();
    public HashMap<String, BoringLayout> boringLayouts = new HashMap<>();
    public HashMap<String, Function2<Canvas, Integer, Boolean>> drawCallbacks = new HashMap<>();
    public HashMap<String, int[]> rects = new HashMap<>();
    public HashMap<String, WebWidgetView> clickHandlers = new HashMap<>();
    public HashMap<String, Function4<Canvas, Integer, Integer, Integer, Boolean>> layoutCallbacks = new HashMap<>();
    /**
     * Set by putText and clear; setDirty is the only method that resets it.
     */
    public boolean dirty;

    /**
     * Empties every map, including the rects recorded for registered clicks, and marks the item
     * dirty. A download that is still running can still call putBitmap afterwards, so a bitmap can
     * reappear after clear.
     */
    public final void clear() {
        this.dirty = true;
        this.flags.clear();
        this.bitmaps.clear();
        this.texts.clear();
        this.paints.clear();
        this.layouts.clear();
        this.boringLayouts.clear();
        this.drawCallbacks.clear();
        this.clickHandlers.clear();
        this.rects.clear();
        this.layoutCallbacks.clear();
    }

    public final HashMap<String, Bitmap> getBitmaps() {
        return bitmaps;
    }

    public final HashMap<String, StaticLayout> getLayouts() {
        return layouts;
    }

    public final HashMap<String, Boolean> getFlags() {
        return flags;
    }

    public final HashMap<String, WebWidgetView> getClickHandlers() {
        return clickHandlers;
    }

    public final HashMap<String, Function2<Canvas, Integer, Boolean>> getDrawCallbacks() {
        return drawCallbacks;
    }

    public final boolean getDirty() {
        return dirty;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so that thread must have one, and the
     * bitmap is delivered back on that thread. Two loads for the same key overwrite each other in
     * the order they finish.
     */
    public final void loadImage(String url, String forKey) {
        ParamChecks.checkNotNull(url, "url");
        ParamChecks.checkNotNull(forKey, "forKey");
        Handler handler = new Handler();
        SVGAParser.Companion.getThreadPoolExecutor().execute(new DynamicItem$BitmapDownloader(this, url, handler, forKey));
    }

    /**
     * Text and paint share one key, so a later call for that key replaces both.
     */
    public final void putText(String text, TextPaint textPaint, final String forKey) {
        ParamChecks.checkNotNull(text, "text");
        ParamChecks.checkNotNull(textPaint, "textPaint");
        ParamChecks.checkNotNull(forKey, "forKey");
        this.dirty = true;
        this.texts.put(forKey, text);
        this.paints.put(forKey, textPaint);
    }

    /**
     * The registered callback records the bounds it reports under the key passed to onRectChanged,
     * and that key need not equal clickKey.
     */
    public final void registerClick(final String clickKey) {
        ParamChecks.checkNotNull(clickKey, "clickKey");
        this.clickHandlers.put(clickKey, new WebWidgetView() {
            @Override
            public void onRectChanged(String key, int x, int y, int width, int height) {
                ParamChecks.checkNotNull(key, "key");
                HashMap<String, int[]> rectMap = DynamicItem.this.getRects();
                // The first report for a key allocates an {x, y, width, height} array, and later
                // reports overwrite it in place. For example, ("a", 10, 20, 100, 50) followed by
                // ("a", 0, 0, 80, 40) leaves the same array holding {0, 0, 80, 40}.
                if (rectMap.get(key) == null) {
                    rectMap.put(key, new int[]{x, y, width, height});
                } else {
                    int[] rect = rectMap.get(key);
                    if (rect != null) {
                        rect[0] = x;
                        rect[1] = y;
                        rect[2] = width;
                        rect[3] = height;
                    }
                }

            }
        });
    }

    public final HashMap<String, BoringLayout> getBoringLayouts() {
        return boringLayouts;
    }

    /**
     * Replaces any bitmap already stored under the key, and unlike putText it does not mark the
     * item dirty.
     */
    public final void putBitmap(Bitmap bitmap, String forKey) {
        ParamChecks.checkNotNull(bitmap, "bitmap");
        ParamChecks.checkNotNull(forKey, "forKey");
        this.bitmaps.put(forKey, bitmap);
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public final HashMap<String, int[]> getRects() {
        return rects;
    }

    public final HashMap<String, String> getTexts() {
        return texts;
    }

    public final HashMap<String, TextPaint> getPaints() {
        return paints;
    }

    public final HashMap<String, Function4<Canvas, Integer, Integer, Integer, Boolean>> getLayoutCallbacks() {
        return layoutCallbacks;
    }
}
