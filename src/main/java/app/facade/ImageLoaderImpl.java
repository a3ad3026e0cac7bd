/*
 * Loads images into ImageView targets and callbacks, mostly through Glide, using the application
 * Context taken from RuntimeData when the singleton is built. The static defaultResId acts as the
 * placeholder, error and fallback image. Every call to getInstance overwrites it, so the value
 * last passed is what all later loads use. loadImage turns its boolean flags into Glide options
 * for caching, cropping, rounding and animation, and reports the outcome through an optional
 * callback. The other methods cover bitmap decoding, file download, disk-cache clearing, blur via
 * a separate builder, and resource, GIF or APNG display.
 */
package app.facade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;

import app.api2.ImageLoader;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;

import java.io.File;

public class ImageLoaderImpl implements ImageLoader {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    public static ImageLoaderImpl instance;
    /**
     * Resource id used for placeholder, error and fallback images; -1 means none. It is static, so
     * it is shared by every caller.
     */
    public static int defaultResId = -1;
    public Context context = null;

    /**
     * Takes its Context once from RuntimeData. If that Context is null, most load methods return
     * without loading anything.
     */
    public ImageLoaderImpl() {
        context = RuntimeData.getInstance().getContext();
    }

    /**
     * Synchronized so the lazy creation and the defaultResId update happen together. Calling
     * getInstance(5) sets the placeholder to 5 for every later load, until another call changes
     * it.
     */
    public synchronized static ImageLoaderImpl getInstance(int defaultResId) {
        if (instance == null) {
            instance = new ImageLoaderImpl();
        }
        ImageLoaderImpl.defaultResId = defaultResId;
        return instance;
    }

    /**
     * Resets defaultResId to -1, which removes the shared placeholder.
     */
    public synchronized static ImageLoaderImpl getInstance() {
        return getInstance(-1);
    }

    @Override
    public void loadImage(String uri, ImageView imageView, int imageResId, boolean needCache, boolean enterCrop, boolean is_round, final RequestDataCallback<Boolean> loadCallback) {
        // A positive imageResId takes precedence; any other value falls back to the shared
        // defaultResId.
        int resId = defaultResId;
        if (imageResId != -1 && imageResId > 0) {
            resId = imageResId;
        }
        // Returns at once with a null callback result when there is no Context, no view, or
        // neither a URI nor a resource to show.
        if (context == null || imageView == null || (TextUtils.isEmpty(uri) && resId == -1)) {
            MLog.i("imageload", " ctx " + context + " imageView:" + imageView + " uri:" + uri + " imageResId:" + resId);
            if (null != loadCallback) {
                loadCallback.dataCallback(null);
            }
            return;
        }
        // With no URI but a usable resource, that resource is shown directly and Glide is not
        // used.
        if (TextUtils.isEmpty(uri) && resId != -1) {
            imageView.setImageResource(resId);
            if (null != loadCallback) {
                loadCallback.dataCallback(null);
            }
            return;
        }
        final int ddd = resId;
        com.bumptech.glide.RequestBuilder<Drawable> builder = null;
        if (uri.startsWith("file://video")) {
            uri = uri.replace("file://video", "");
            builder = com.bumptech.glide.Glide.with(context).load(Uri.fromFile(new File(uri))).placeholder(ddd).error(ddd).fallback(ddd);
        } else {
            builder = com.bumptech.glide.Glide.with(context).load(uri).placeholder(ddd).error(ddd).dontTransform().fallback(ddd);
        }
        if (null != loadCallback) {
            // Returning false from both listener methods leaves Glide to put the result or the
            // error image into the view as usual. The callback receives true on success and false
            // on failure.
            builder.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    if (null != e) {
                        MLog.i("glide onLoadFailed", e.getMessage());
                    } else {
                        MLog.i("glide onLoadFailed", "GlideException is null");
                    }
                    if (null != loadCallback) {
                        loadCallback.dataCallback(false);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    if (null != loadCallback) {
                        loadCallback.dataCallback(true);
                    }
                    return false;
                }
            });
        }
        // Animation stays on only for WebP sources, so animated WebP can play. Other sources are
        // shown without Glide's transition.
        if (!isWebp(uri)){
            builder.dontAnimate();
        }
        // needCache false turns off both the memory cache and the disk cache. needCache true keeps
        // the memory cache and stores the original source data on disk through DATA.
        builder.skipMemoryCache(!needCache);
        builder.diskCacheStrategy(!needCache ? com.bumptech.glide.load.engine.DiskCacheStrategy.NONE : com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
        if (enterCrop) {
            builder.centerCrop();
        }
        // is_round applies a fixed corner radius of 15 as a bitmap transform.
        if (is_round) {
            builder.apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(15)));
        }
        builder.into(imageView);
    }

    @Override
    public void displayImage(String uri, ImageView imageView ) {
        if (context == null || imageView == null) {
            return;
        }
        // A null URI loads the shared defaultResId instead of a path.
        if (uri == null) {
            com.bumptech.glide.Glide.with(context).load(defaultResId).into(imageView);
            return;
        }
        if (isContentUri(uri)) {
            com.bumptech.glide.Glide.with(context).load(Uri.parse(uri)).into(imageView);
        } else {
            com.bumptech.glide.Glide.with(context).load(new File(uri)).into(imageView);
        }
    }

    public final boolean isContentUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        if (uri.startsWith("content://")) {
            return true;
        }
        return false;
    }
    /**
     * Case-insensitive; it matches ".webp" anywhere in the string or "!webp" at the end. For
     * example, "A.WEBP?x=1" matches.
     */
    public final boolean isWebp(String uri) {
        if (!TextUtils.isEmpty(uri)){
            uri = uri.toLowerCase();
            if (uri.contains(".webp") || uri.endsWith("!webp")){
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearDiskCache() {
        // Glide's disk-cache clearing must run off the main thread, so it is done on a new thread
        // that is started and not tracked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                com.bumptech.glide.Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    @Override
    public void loadBitmap(String uri, boolean enterCrop, final RequestDataCallback<Bitmap> bitmapCallback) {
        // bitmapCallback is called without a null check on this path and in onLoadFailed, so
        // callers must supply one.
        if (context == null) {
            bitmapCallback.dataCallback(null);
            return;
        }
        com.bumptech.glide.RequestBuilder<Bitmap> builder = com.bumptech.glide.Glide.with(context).asBitmap().load(uri);
        if (enterCrop) {
            builder.centerCrop();
        }
        // SimpleTarget decodes the bitmap at its own size rather than a view's, then hands it to
        // the callback.
        builder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                if (null != bitmapCallback) {
                    bitmapCallback.dataCallback(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                bitmapCallback.dataCallback(null);

            }
        });

    }

    @Override
    public void loadFile(String path, ImageView imageView) {
        if (context == null) {
            return;
        }
        com.bumptech.glide.Glide.with(context).load(new File(path)).centerCrop().into(imageView);
    }

    @Override
    public void loadImageWithPlaceholder(String uri, ImageView imageView, int imageResId) {
        if (imageView == null) {
            return;
        }
        // Always caches and centre-crops, with no rounding and no callback. imageResId overrides
        // the placeholder only when it is positive.
        loadImage(uri, imageView, imageResId, true, true, false, null);
    }

    public File downloadFile(String uri) {
        try {
            // submit().get() blocks the calling thread until Glide has downloaded the file, so it
            // cannot run on the main thread. Any exception is logged, and null is returned.
            File cacheFile = com.bumptech.glide.Glide.with(context).downloadOnly().load(uri).submit().get();
            return cacheFile;
        } catch (Exception e) {
            MLog.e("ImageControllerImpl", e.getMessage(), e);
        }
        return null;
    }


    @Override
    public Bitmap transform(Context cts, Bitmap bitmap, int scalingFactor, int blurRadius) {
        // A blurRadius of 0 means it is picked from the bitmap's size. The width is used when the
        // integer quotient width/height is at least 1, otherwise the height. For example, 800x400
        // gives 800/400 = 2, so 800 is used and the radius is 8. For 200x500 the quotient is 0, so
        // 500 is used and the radius is 4.
        if (blurRadius == 0) {
            int minLength;
            if ((bitmap.getWidth() / bitmap.getHeight()) >= 1) {
                minLength = bitmap.getWidth();
            } else {
                minLength = bitmap.getHeight();
            }
            // The thresholds 600, 300 and 150 map to radii 8, 4 and 2; anything below 150 gets 1.
            if (minLength >= 600) {
                blurRadius = 8;
            } else if (minLength >= 300) {
                blurRadius = 4;
            } else if (minLength >= 150) {
                blurRadius = 2;
            } else {
                blurRadius = 1;
            }
        }

        // Any failure is logged and returns null.
        try {
            // Passes the bitmap, scalingFactor and blurRadius into the Df0_2 builder chain and
            // returns whatever its final call produces.
            Bitmap op = com.app.ui.Df0_2.EO6(cts)
                    .Df0(bitmap)
                    .zw3(scalingFactor)
                    .MA5(blurRadius)
                    .lp1();
            return op;
        } catch (Exception e) {
            MLog.e("ImageControllerImpl", e.getMessage(), e);
        }
        return null;
    }


    /**
     * @param imgResId 图片资源 in R.drawable
     * @param imgType  type= 1、2 或其它值，对应不同的加载方式
     */
    @Override
    public void loadResource(int imgResId, ImageView imageView, int imgType) {
        if (context == null || imageView == null) {
            return;
        }
        // Type 2 is decoded as a GIF by Glide. Type 1 builds an APNG drawable straight from the
        // resource stream, without Glide. Any other value is an ordinary Glide resource load.
        if (imgType == 2) {
            com.bumptech.glide.Glide.with(context).asGif().load(imgResId).into(imageView);
        } else if (imgType == 1) {
            com.github.penfeizhou.animation.loader.ResourceStreamLoader drawableSource = new com.github.penfeizhou.animation.loader.ResourceStreamLoader(context, imgResId);
            imageView.setImageDrawable(new com.github.penfeizhou.animation.apng.APNGDrawable(drawableSource));
        } else {
            com.bumptech.glide.Glide.with(context).load(imgResId).into(imageView);
        }
    }

    @Override
    public void loadImageWithCallback(String uri, ImageView imageView, int resId, final RequestDataCallback<Boolean> loadCallback) {
        // Without a Context the callback gets false rather than null, which differs from
        // loadImage.
        if (context == null) {
            if (null != loadCallback) {
                loadCallback.dataCallback(false);
            }
            return;
        }
        // Placeholders use defaultResId; resId only feeds the RoundedCorners argument.
        com.bumptech.glide.Glide.with(context).load(uri).placeholder(defaultResId).error(defaultResId).fallback(defaultResId).listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                if (null != loadCallback) {
                    loadCallback.dataCallback(false);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                if (null != loadCallback) {
                    loadCallback.dataCallback(true);
                }
                return false;
            }
        }).dontAnimate().
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).
                transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(resId))
                .into(imageView);
    }
}
