/*
 * Merge step that ChainOps.plus folds over each element of the right-hand context, starting from
 * the left-hand one. Any element with the same key is first removed from the accumulator, so the
 * newer element replaces it. An Interceptor element is then moved to the outermost right position.
 */
package coroutine;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import il527.Ni2_2;

public final class FoldCombine extends Lambda<ContextChain> implements Function2<ContextChain, ContextChain.ContextElement, ContextChain> {
    public static final FoldCombine INSTANCE = new FoldCombine();

    public FoldCombine() {
        super(2);
    }

    @Override
    public final ContextChain invoke(final ContextChain acc, final ContextChain.ContextElement element) {
        Intrinsics.checkNotNullParameter(acc, "acc");
        Intrinsics.checkNotNullParameter(element, "element");
        final ContextChain left = acc.minusKey(element.getKey());
        // When removing the key empties the accumulator, the element alone is the result.
        if (left == EmptyContext.INSTANCE)
            return element;
        // the interceptor is always kept last in the context
        final Interceptor.Key key = Interceptor.KEY;
        final Interceptor interceptor = left.get(key);
        if (interceptor == null)
            return new Ni2_2(left, element);
        final ContextChain plainLeft = left.minusKey(key);
        return plainLeft == EmptyContext.INSTANCE
                ? new Ni2_2(element, interceptor)
                : new Ni2_2(new Ni2_2(plainLeft, element), interceptor);
    }
}
