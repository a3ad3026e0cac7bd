/*
 * Zero-argument function returning R, a lambda.Function<R> with one invoke method.
 */
package functional;

import lambda.Function;

public interface Function0<R> extends Function<R> {
    R invoke();
}
