package media;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * Kinds of picked media, told by their MIME type.
 */
public final class MediaTypes {
    private MediaTypes() {
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }

    /**
     * The post type a dynamic is published with: the picker's kind of the mime type (1 image,
     * 2 video, 3 audio).
     */
    public static int getType(String mimeType) {
        if (isVideo(mimeType)) {
            return PictureMimeType.ofVideo();
        }
        if (isAudio(mimeType)) {
            return PictureMimeType.ofAudio();
        }
        return PictureMimeType.ofImage();
    }
}
