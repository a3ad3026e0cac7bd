/*
 * Supplies an image loader together with a provider of local media items.
 */
package app.imageloader;

import app.listener.MediaProvider;

import com.luck.picture.lib.entity.LocalMedia;

public interface ImageLoaderProvider {
    ImageLoader getImageLoader();

    MediaProvider<LocalMedia> getMedia();
}
