package app.encoder;

import com.bumptech.glide.load.Df0_2;

/**
 * Provides an {@link Encoder}.
 *
 * @param <T> The type of data handled.
 */
public interface EncoderFactory<T> {

    /**
     * Implementations may return a shared encoder rather than a new one.
     */
    Encoder<T> createEncoder(Df0_2 options, boolean sourceClassFollowedByEncode);
}
