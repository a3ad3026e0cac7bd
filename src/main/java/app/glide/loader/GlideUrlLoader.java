/*
 * Turns a GlideUrl into Glide load data whose fetcher streams that URL over HTTP. The Factory
 * holds one model cache of capacity 500 and passes that same cache to each loader it builds.
 * buildLoadData first replaces the incoming model with an equal one already in that cache, or
 * stores the model there if none is found. It then reads the timeout option and pairs the
 * resulting model with an HttpUrlFetcher.
 */
package app.glide.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

/**
 * A {@link ModelLoader} that loads {@link InputStream}s for {@link GlideUrl}s, optionally reusing
 * equal models from a {@link ModelCache}.
 */
public class GlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Timeout in milliseconds handed to the {@link HttpUrlFetcher}.
     */
    public static final Option<Integer> TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    /**
     * May be null; in that case buildLoadData uses the model exactly as it was passed in.
     */
    @Nullable
    public final ModelCache<GlideUrl, GlideUrl> modelCache;

    public GlideUrlLoader(@Nullable ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        ModelCache<GlideUrl, GlideUrl> cache = modelCache;
        if (cache != null) {
            // Width and height are fixed at 0 for both the lookup and the insert. Entries are
            // therefore keyed by the model alone, so requests for one URL at different sizes share
            // one entry.
            GlideUrl result = cache.get(model, 0, 0);
            if (result == null) {
                cache.put(model, 0, 0, model);
            } else {
                // Reuse the cached, equal model.
                model = result;
            }
        }
        // Options.get falls back to the option's default of 2500 when the caller never set a
        // timeout.
        int timeout = options.get(TIMEOUT);

        return new ModelLoader.LoadData<>(model, new HttpUrlFetcher(model, timeout));
    }

    /**
     * Factory for {@link GlideUrlLoader GlideUrlLoaders}.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Every loader this factory builds shares this cache, because build passes the same
         * instance each time.
         */
        public final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500L);

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new GlideUrlLoader(cache);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Every GlideUrl is accepted.
        return true;
    }
}
