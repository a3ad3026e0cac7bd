/*
 * Two-argument function from P1 and P2 to R, a lambda.Function<R>.
 */
package functional;

import lambda.Function;

public interface Function2<P1,P2,R>  extends Function<R> {
    R invoke(P1 p1,P2 p2);
}
