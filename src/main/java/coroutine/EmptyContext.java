/*
 * Identity value of ContextChain. get finds nothing, fold returns the initial value, minusKey
 * returns itself and plus returns the other context, so combining with it changes nothing. Code
 * elsewhere compares contexts against INSTANCE by reference, and readResolve keeps that single
 * instance after deserialization.
 */
package coroutine;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * An empty context ensure the chain to be complete
 *
 */
public final class EmptyContext implements ContextChain, Serializable {
    private static final long serialVersionUID = 0L;
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public <E extends ContextElement> E get(ContextKey<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super ContextElement, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // The operation is never invoked here, so folding an empty context leaves the accumulator
        // untouched.
        return initial;
    }

    @Override
    public ContextChain minusKey(ContextKey<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public ContextChain plus(ContextChain context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public int hashCode() {
        return 0;
    }

    private Object readResolve() {
        return INSTANCE;
    }

}
