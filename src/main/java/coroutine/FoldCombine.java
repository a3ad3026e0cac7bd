package coroutine;

import Gd535.ap15_2;

import aM536.PB11_2;
import aM536.bX12_2;

import il527.Ni2_2;

public final class FoldCombine extends bX12_2<ContextChain> implements ap15_2<ContextChain, ContextChain.ContextElement, ContextChain> {
    /**
     * It holds no state, so one shared instance serves every plus.
     */
    public static final FoldCombine INSTANCE = new FoldCombine();

    public FoldCombine() {
        super(2);
    }

    @Override
    public final ContextChain invoke(final ContextChain acc, final ContextChain.ContextElement element) {
        PB11_2.Jd4(acc, "acc");
        PB11_2.Jd4(element, "element");
        // Dropping the old entry for this key first makes the new element replace it instead of
        // adding a second one.
        final ContextChain left = acc.minusKey(element.getKey());
        if (left == EmptyContext.INSTANCE)
            return element;
        // the interceptor is always kept last in the context
        final Interceptor.Key key = Interceptor.KEY;
        final Interceptor interceptor = left.get(key);
        if (interceptor == null)
            return new Ni2_2(left, element);
        final ContextChain plainLeft = left.minusKey(key);
        // For example, acc holding A and interceptor I, combined with element B, gives
        // Ni2_2(Ni2_2(A, B), I).
        return plainLeft == EmptyContext.INSTANCE
                ? new Ni2_2(element, interceptor)
                : new Ni2_2(new Ni2_2(plainLeft, element), interceptor);
    }
}
