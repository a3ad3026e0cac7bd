package coroutine;

import Gd535.ap15_2;

import aM536.PB11_2;

/**
 * Base for a one-element context. Every chain operation delegates to ElementOps, so a subclass
 * only supplies its key.
 */
public abstract class AbstractContextElement implements ContextChain.ContextElement {

    private final ContextChain.ContextKey<?> key;

    /**
     * Create {@link ContextElement} result
     *
     * @param key the key identifying this element
     */
    public AbstractContextElement(ContextChain.ContextKey<?> key) {
        PB11_2.Jd4(key, "key");
        // The key is fixed for the element's lifetime, and get and minusKey match against it.
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, ap15_2<? super R, ? super ContextElement, ? extends R> operation) {
        PB11_2.Jd4(operation, "operation");
        return ElementOps.fold(this, initial, operation);
    }

    @Override
    public <E extends ContextChain.ContextElement> E get(ContextChain.ContextKey<E> key) {
        PB11_2.Jd4(key, "key");
        return ElementOps.get(this, key);
    }

    @Override
    public ContextChain.ContextKey<?> getKey() {
        return key;
    }

    @Override
    public ContextChain minusKey(ContextChain.ContextKey<?> key) {
        PB11_2.Jd4(key, "key");
        return ElementOps.minusKey(this, key);
    }

    @Override
    public ContextChain plus(ContextChain context) {
        PB11_2.Jd4(context, "context");
        return ElementOps.plus(this, context);
    }
}
