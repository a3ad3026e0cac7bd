package media;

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
}
