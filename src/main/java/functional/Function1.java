/*
 * One-argument function from P1 to R, declared as a lambda.Function<R>.
 */
package functional;

import lambda.Function;

public interface Function1<P1,R>  extends Function<R> {
    R invoke(P1 p1);
}
