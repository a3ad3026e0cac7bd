package app.imageloader;

import app.listener.ImageLoadListener;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Context, url and imageView are marked non-null throughout; longImageView and listener carry no
 * such mark.
 */
public interface ImageLoader {

    /**
     * 加载图片列表图片
     *
     * @param url       图片路径
     * @param imageView 承载图片ImageView
     */
    void loadGridImage(@NonNull Context context, @NonNull String url,
                       @NonNull ImageView imageView);

    /**
     * 加载相册目录
     *
     * @param url       图片路径
     * @param imageView 承载图片ImageView
     */
    void loadFolderImage(@NonNull Context context, @NonNull String url,
                         @NonNull ImageView imageView);

    /**
     * 加载gif
     *
     * @param url       图片路径
     * @param imageView 承载图片ImageView
     */
    void loadAsGifImage(@NonNull Context context, @NonNull String url,
                        @NonNull ImageView imageView);

    /**
     * 加载长图 or Bitmap
     *
     * @param url       图片路径
     * @param imageView 承载图片ImageView
     */
    void loadImage(@NonNull Context context, @NonNull String url,
                   @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, ImageLoadListener listener);

    /**
     * Same as the long-image overload, but with no long-image view and no listener.
     */
    void loadImage(@NonNull Context context, @NonNull String url,
                   @NonNull ImageView imageView);
}
