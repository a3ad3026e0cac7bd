package coroutine;

/**
 * A context element that wraps each completion started under its context, for example to resume
 * it on another thread. ContextChain keeps it last in a combined context.
 */
public interface Interceptor extends ContextChain.ContextElement {

    Key KEY = new Key();

    final class Key implements ContextChain.ContextKey<Interceptor> {
    }

    /**
     * Returns the completion to resume in place of the given one.
     */
    <T> Completion<T> interceptCompletion(Completion<T> completion);
}
