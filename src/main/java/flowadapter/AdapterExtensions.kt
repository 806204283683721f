/*
 * Wraps callback-style functions, passed as function references, into cold flows that each emit
 * one value: collecting calls the function with a listener that resumes or cancels a continuation,
 * and a handler passes the cancellation cause to onError or onCancel.
 */
package flowadapter

import callback.CompletionCallback
import callback.ResultCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.reflect.KFunction1
import kotlin.reflect.KFunction2

fun <T> KFunction1<ResultCallback<T>, Unit>.toFlow(
    onError: (Throwable) -> Unit = SilentErrorHandlerDefault,
    onCancel: () -> Unit = EmptyCancelHandlerDefault,
): Flow<T> = flow {
    // The function is called again on every collection; the flow suspends here until the listener
    // resumes it, then emits that single value.
    suspendCancellableCoroutine<T> { cont ->
        this@toFlow(
            SuspendValueListenerAlt(cont)
        )
        cont.invokeOnCancellation(
            CompletionHandlerAlt(onError, onCancel)
        )
    }.also {
        emit(it)
    }
}

fun <T, P> KFunction2<P, ResultCallback<T>, Unit>.toFlowWithArg(
    arg: P?,
    onError: (Throwable) -> Unit = SilentErrorHandler,
    onCancel: () -> Unit = EmptyCancelHandler,
): Flow<T?> {
    if (arg == null) {
        // A null arg skips the call: the flow emits one null.
        return flowOf(null)
    }

    return flow {
        suspendCancellableCoroutine<T> { cont ->
            this@toFlowWithArg(
                arg,
                SuspendValueListener(cont)
            )
            cont.invokeOnCancellation(
                CompletionHandler(onError, onCancel)
            )
        }.also {
            emit(it)
        }
    }
}

fun <P> KFunction2<P, CompletionCallback, Unit>.toFlowBoolean(
    arg: P,
    onError: (Throwable) -> Unit,
    onCancel: () -> Unit,
): Flow<Boolean> = flow {
    // Only onComplete resumes this, always with true; an error cancels it, so the flow fails
    // rather than emitting false.
    suspendCancellableCoroutine<Boolean> { cont ->
        this@toFlowBoolean(
            arg,
            BooleanEmitterListener(cont)
        )
        cont.invokeOnCancellation(
            BooleanCompletionHandler(onError, onCancel)
        )
    }.also {
        emit(it)
    }
}
