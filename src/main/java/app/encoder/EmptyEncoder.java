/*
 * Supplies a no-op Encoder whose encode returns false for any input, plus a factory whose
 * createEncoder returns that one shared encoder instance. emptyFactory casts the shared factory to
 * the caller's type; the cast holds because neither object stores or reads any value of type T.
 */
package app.encoder;

/**
 * An Encoder that does nothing and always returns false.
 *
 * @param <T> The type of data handled.
 */
public class EmptyEncoder<T> implements Encoder<T> {

    public static final EmptyEncoder<?> EMPTY_ENCODER = new EmptyEncoder<Object>();
    public static final EncoderFactory<?> EMPTY_FACTORY = new EmptyEncoderFactory<Object>();

    @SuppressWarnings("unchecked")
    public static <T> EncoderFactory<T> emptyFactory() {
        return (EncoderFactory<T>) EMPTY_FACTORY;
    }

    @Override
    public boolean encode(T data, Encoder.Options options) {
        return false;
    }

    public static class EmptyEncoderFactory<T> implements EncoderFactory<T> {

        @SuppressWarnings("unchecked")
        @Override
        public Encoder<T> createEncoder(com.bumptech.glide.load.Options options, boolean isRequired) {
            return (Encoder<T>) EMPTY_ENCODER;
        }
    }
}
