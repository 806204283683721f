/*
 * Retry timing hooks with default behaviour. getInitialDelay and getMaxDelay ignore their
 * arguments and return the same g_2.b.c() value. retryAfter and retryWithDelay call static helpers
 * that ignore the delays and return a fixed y_2 value without suspending. Implementations override
 * these to change timing.
 */
package app.net.retry;

import a3.y_2;

import j1.g_2;

import kotlin.coroutines.Continuation;

public interface BackoffPolicy {
    static Object defaultRetryWithDelay(BackoffPolicy policy, long j, long j2, Continuation<? super y_2> continuation) {
        return y_2.b(y_2.b.a());
    }

    static Object defaultRetryAfter(BackoffPolicy policy, long j, Continuation<? super y_2> continuation) {
        return y_2.b(y_2.b.a());
    }

    default long getInitialDelay(long j, long j2, int i) {
        return g_2.b.c();
    }

    default long getMaxDelay(long j, int i) {
        return g_2.b.c();
    }

    default Object retryAfter(long j, Continuation<? super y_2> continuation) {
        return defaultRetryAfter(this, j, continuation);
    }

    default Object retryWithDelay(long j, long j2, Continuation<? super y_2> continuation) {
        return defaultRetryWithDelay(this, j, j2, continuation);
    }
}
