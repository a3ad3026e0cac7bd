/*
 * Receiver of a coroutine's result, exposing the context it runs in.
 */
package coroutine;

public interface Completion<T> {
    public ContextChain getContext();

    public void resumeWith(Object result);
}
