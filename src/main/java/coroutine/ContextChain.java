package coroutine;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Persistent a chain of data should be existed in the context
 *
 */
public interface ContextChain {

    /**
     * Accumulates entries of this context starting with initial value and applying operation
     * from left to right to current accumulator value and each element of this context.
     *
     * @param initial   the initial value
     * @param operation the lambda operation operate the data
     * @param <R>       The type of initial
     * @return the accumulated value
     */
    public <R> R fold(R initial, Function2<? super R, ? super ContextElement, ? extends R> operation);

    /**
     * Returns the element for the given key or null
     *
     * @param key the key
     * @return the element of context or null
     */
    public <E extends ContextElement> E get(ContextKey<E> key);

    /**
     * Returns the context without the element of the given key.
     *
     * @param key the key to remove
     * @return the new context excludes the specific key
     */
    public ContextChain minusKey(ContextKey<?> key);

    /**
     * Returns a context combining this context with the given one.
     */
    public ContextChain plus(ContextChain context);

    /**
     * Key for the element to identify elements with
     *
     */
    public interface ContextKey<E extends ContextElement> {
    }

    /**
     * An element is itself a one-item chain, so it can be passed wherever a ContextChain is
     * expected.
     */
    public interface ContextElement extends ContextChain {
        /**
         * Returns the element for the given key or null
         *
         * @param key the key
         * @return the element of context or null
         */
        @Override
        public <E extends ContextChain.ContextElement> E get(ContextKey<E> key);

        public ContextKey<?> getKey();

        final class ElementOps {
            public static <R> R fold(
                    ContextElement element,
                    R initial,
                    Function2<? super R, ? super ContextElement, ? extends R> operation
            ) {
                Intrinsics.checkNotNullParameter(operation, "operation");
                // A lone element folds by applying the operation exactly once, to initial and
                // itself.
                return operation.invoke(initial, element);
            }

            public static ContextChain minusKey(ContextElement element, ContextKey<?> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Removing the element's own key leaves the empty context; any other key leaves
                // the element unchanged.
                return Intrinsics.areEqual(element.getKey(), key) ? EmptyContext.INSTANCE : element;
            }

            @SuppressWarnings("unchecked")
            public static <E extends ContextElement> E get(ContextElement element, ContextKey<E> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Returns this element cast to E only when the keys match, and null otherwise.
                return !Intrinsics.areEqual(element.getKey(), key) ? null : (E) element;
            }

            public static ContextChain plus(ContextElement element, ContextChain context) {
                Intrinsics.checkNotNullParameter(context, "context");
                return ChainOps.plus(element, context);
            }
        }
    }

    final class ChainOps {
        public static ContextChain plus(ContextChain left, ContextChain context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Adding the empty context returns left unchanged. Otherwise each element of context
            // is folded into left, so a right-hand element replaces a left-hand one with the same
            // key.
            return context != EmptyContext.INSTANCE ? context.fold(left, FoldCombine.INSTANCE) : left;
        }
    }
}
