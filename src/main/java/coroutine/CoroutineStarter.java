/*
 * Starts a coroutine from block, receiver and completion. It first builds an unintercepted
 * coroutine from the three, then passes that through intercepted. Resuming the result with Unit
 * begins running the block.
 */
package coroutine;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class CoroutineStarter {

    public static final <R, T> void startCoroutine(Function2<? super R, ? super Completion<? super T>, ? extends Object> block, R receiver, Completion<? super T> completion) {
        Intrinsics.checkNotNullParameter(block, "$this$startCoroutine");
        Intrinsics.checkNotNullParameter(completion, "completion");
        Completion intercept = app.coroutine.CoroutineIntrinsicsKt.intercepted(app.coroutine.CoroutineIntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
        Unit unit = Unit.INSTANCE;
        kotlin.Result.Companion companion = kotlin.Result.Companion;
        intercept.resumeWith(unit);
    }

}
