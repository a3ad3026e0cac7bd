/*
 * Adapts java.net.URL models to the GlideUrl-to-InputStream pipeline. The Factory asks the
 * MultiModelLoaderFactory for whatever loader is registered for GlideUrl to InputStream and keeps
 * it as the delegate. buildLoadData wraps each URL in a GlideUrl and passes it, with unchanged
 * size and options, to that delegate.
 */
package app.glide.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.Options;

/**
 * A {@link ModelLoader} for {@link URL URLs} that wraps them in {@link GlideUrl}s and delegates.
 */
public class UrlStreamLoader implements ModelLoader<URL, InputStream> {

    public final ModelLoader<GlideUrl, InputStream> delegate;
    public UrlStreamLoader(ModelLoader<GlideUrl, InputStream> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull URL url, int width, int height, @NonNull Options options) {
        // The delegate's result is returned unchanged, so caching and fetching are decided
        // entirely by the delegate.
        return delegate.buildLoadData(new GlideUrl(url), width, height, options);
    }

    @Override
    public boolean handles(@NonNull URL url) {
        return true;
    }

    /**
     * Factory for {@link UrlStreamLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<URL, InputStream> {

        @NonNull
        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The delegate is resolved from the registry at build time, so its behavior depends on
            // what is registered for GlideUrl to InputStream.
            return new UrlStreamLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
