/*
 * Base for a context element that holds a single key. Each operation checks its argument is not
 * null, then delegates to ContextElement.ElementOps. As a result, a lone element folds once over
 * itself, is found or removed only by a key equal to its own, and joins other contexts through
 * ChainOps.plus.
 */
package coroutine;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractContextElement implements ContextChain.ContextElement {

    /**
     * Fixed at construction. get and minusKey compare it by equality with Intrinsics.areEqual.
     */
    private final ContextChain.ContextKey<?> key;

    /**
     * Create {@link ContextElement} result
     *
     * @param key the key identifying this element
     */
    public AbstractContextElement(ContextChain.ContextKey<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super ContextElement, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // The operation runs exactly once with this element, so a counting fold starting at 0
        // returns 1.
        return ElementOps.fold(this, initial, operation);
    }

    @Override
    public <E extends ContextChain.ContextElement> E get(ContextChain.ContextKey<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return ElementOps.get(this, key);
    }

    @Override
    public ContextChain.ContextKey<?> getKey() {
        return key;
    }

    @Override
    public ContextChain minusKey(ContextChain.ContextKey<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Returns EmptyContext.INSTANCE when the key equals this element's key, otherwise this
        // element unchanged.
        return ElementOps.minusKey(this, key);
    }

    @Override
    public ContextChain plus(ContextChain context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return ElementOps.plus(this, context);
    }
}
