package lambda;

/**
 * Common supertype of the function interfaces; R is the result type.
 */
public interface Function<R> {
}
