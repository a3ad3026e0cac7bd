/*
 * Five-parameter function type over lambda.Function<R>; it declares no invoke method.
 */
package functional;

import lambda.Function;

public interface Function5<P1,P2,P3,P4,P5,R>  extends Function<R> {
}
