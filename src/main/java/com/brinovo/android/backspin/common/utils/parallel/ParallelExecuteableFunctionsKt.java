package com.brinovo.android.backspin.common.utils.parallel;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Runs callback-style functions and fires one final callback once every function has reported
 * back.
 */
public final class ParallelExecuteableFunctionsKt {

    /**
     * Runs a list of functions in parallel and waits for them to finish. Each function receives a
     * completion callback. When the last of them finished, <code>afterLastFinish</code> is called
     *
     * @param functions       List of functions to execute in parallel
     * @param afterLastFinish Function which is called after the last function has finished
     */
    public static final void runAllThenNotify(List<? extends Function1<? super Function0<Unit>, Unit>> functions, final Function0<Unit> afterLastFinish) {
        Intrinsics.checkParameterIsNotNull(functions, "$this$parallel");
        Intrinsics.checkParameterIsNotNull(afterLastFinish, "afterLastFinish");
        // A Ref holder lets the local callback class update the count captured from this method.
        final Ref.IntRef finishedCount = new Ref.IntRef();
        finishedCount.element = 0;

        // One instance is shared by every function. Calling it twice counts twice. A function that
        // never calls it keeps afterLastFinish from firing.
        final class CompletionCounter extends Lambda implements Function0 {
            CompletionCounter()
            {
                super(0);
            }

            public final void countCompletion() {
                ++finishedCount.element;
                // Fires only when the count equals the list size exactly. With an empty list no
                // completion is ever reported, so afterLastFinish never runs.
                if (finishedCount.element == functions.size()) {
                    afterLastFinish.invoke();
                }

            }

            @Override
            public Object invoke() {
                this.countCompletion();
                return Unit.INSTANCE;
            }
        }

        CompletionCounter completion = new CompletionCounter();
        Iterator iterator = functions.iterator();

        // Functions are started one after another on the calling thread. They overlap only if each
        // hands its work off elsewhere before returning.
        while(iterator.hasNext()) {
            Function1 fn = (Function1)iterator.next();
            fn.invoke(completion);
        }

    }

    /**
     * Runs a list of functions and waits for them to finish. Each function receives a failure
     * callback and a success callback, in that order. If at least one of the functions calls its
     * failure callback, the <code>atLeastOneFailed</code> function is called. If none of the
     * functions calls its failure callback, the <code>allSucceeded</code> function is called when
     * the last function has finished.
     *
     * @param functions        List of functions to execute in parallel
     * @param atLeastOneFailed If one of the <code>functions</code> calls its failure callback,
     *                         this function is called after all other functions have finished.
     * @param allSucceeded     If all of the <code>functions</code> have called their success
     *                         callback, this function is called.
     */
    public static final void runAllWithOutcome(List<? extends Function2<? super Function0<Unit>, ? super Function0<Unit>, Unit>> functions, final Function0<Unit> atLeastOneFailed, final Function0<Unit> allSucceeded) {
        Intrinsics.checkParameterIsNotNull(functions, "$this$parallel");
        Intrinsics.checkParameterIsNotNull(atLeastOneFailed, "atLeastOneFailed");
        Intrinsics.checkParameterIsNotNull(allSucceeded, "allSucceeded");
        // Successes and failures are counted separately. The outcome is decided only when their
        // sum reaches the list size.
        final Ref.IntRef succeededCount = new Ref.IntRef();
        succeededCount.element = 0;
        final Ref.IntRef failedCount = new Ref.IntRef();
        failedCount.element = 0;

        final class ResultChecker extends Lambda implements Function0 {
            ResultChecker()
            {
                super(0);
            }

            public final void checkOutcome() {
                if (succeededCount.element + failedCount.element == functions.size()) {
                    // One failure is enough to pick atLeastOneFailed, but only after every
                    // function has reported.
                    Function0 callback = failedCount.element == 0 ? allSucceeded : atLeastOneFailed;
                    callback.invoke();
                }

            }

            @Override
            public Object invoke() {
                this.checkOutcome();
                return Unit.INSTANCE;
            }
        }

        ResultChecker onFinished = new ResultChecker();
        Iterator iterator = functions.iterator();

        while(iterator.hasNext()) {
            Function2 fn = (Function2)iterator.next();

            // Each function gets fresh callback objects. They all share the same counters and
            // onFinished.
            final class FailureCallback extends Lambda implements Function0 {
                FailureCallback()
                {
                    super(0);
                }

                public final void countFailure() {
                    ++failedCount.element;
                    onFinished.invoke();
                }

                @Override
                public Object invoke() {
                    this.countFailure();
                    return Unit.INSTANCE;
                }
            }

            final class SuccessCallback extends Lambda implements Function0 {
                SuccessCallback()
                {
                    super(0);
                }

                public final void countSuccess() {
                    ++succeededCount.element;
                    onFinished.invoke();
                }

                @Override
                public Object invoke() {
                    this.countSuccess();
                    return Unit.INSTANCE;
                }
            }

            // Failure comes first and success second, matching the documented order. With an empty
            // list neither outcome is ever called.
            fn.invoke(new FailureCallback(), new SuccessCallback());
        }

    }

}
