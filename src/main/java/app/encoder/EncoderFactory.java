package app.encoder;

import com.bumptech.glide.load.Options;

/**
 * Provides an {@link Encoder}.
 *
 * @param <T> The type of data handled.
 */
public interface EncoderFactory<T> {

    /**
     * Implementations may return a shared encoder rather than a new one.
     */
    Encoder<T> createEncoder(Options options, boolean sourceClassFollowedByEncode);
}
