package app.coroutine;

import coroutine.Completion;
import coroutine.ContextChain;
import coroutine.Interceptor;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

/**
 * Creating and intercepting coroutines made of a plain block that takes a receiver and the
 * completion it resumes.
 */
public class CoroutineSupport {

    /**
     * Returns a completion that, when resumed, runs block with receiver and completion. A value
     * the block returns resumes completion at once; a block that returns the suspended marker
     * resumes completion itself later. A throw resumes completion with the failure.
     */
    public static <R, T> Completion<Object> createCoroutineUnintercepted(
            final Function2<? super R, ? super Completion<? super T>, ?> block,
            final R receiver, final Completion<? super T> completion) {
        return new Completion<Object>() {
            @Override
            public ContextChain getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                Object outcome;
                try {
                    outcome = block.invoke(receiver, completion);
                } catch (Throwable e) {
                    outcome = ResultKt.createFailure(e);
                }
                if (outcome != CoroutineIntrinsicsKt.getCoroutineSuspended()) {
                    completion.resumeWith(outcome);
                }
            }
        };
    }

    /**
     * Wraps completion with the interceptor of its context, if there is one.
     */
    public static <T> Completion<T> intercepted(Completion<T> completion) {
        Interceptor interceptor = completion.getContext().get(Interceptor.KEY);
        return interceptor == null ? completion : interceptor.interceptCompletion(completion);
    }
}
