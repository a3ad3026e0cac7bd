/*
 * Declares encode for data of type T with a boolean result; the nested Options type declares no
 * members.
 */
package app.encoder;

public interface Encoder<T> {

    interface Options {

    }

    boolean encode(T data, Options encoderOptions);
}
