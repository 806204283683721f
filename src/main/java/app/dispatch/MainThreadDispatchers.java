/*
 * Provides a main-thread executor that posts each runnable to a Handler on the main Looper. It
 * also provides a serial scheduler over the supplied app executor and one dispatcher built from
 * that scheduler. The dispatcher is created once in the constructor and reused, unlike the
 * interface default, which builds a new one on each call.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import dispatchers.DispatcherFactory;
import dispatchers.HttpClient;

import scheduling.SerialScheduler;

public class MainThreadDispatchers implements DispatcherProvider {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor = new Executor() {
        @Override // java.util.concurrent.Executor
        public void execute(Runnable runnable) {
            // Posting always queues the runnable, even when called on the main thread, so it runs
            // later rather than inline.
            MainThreadDispatchers.this.mainHandler.post(runnable);
        }
    };
    private final SerialScheduler scheduler;
    private final HttpClient dispatcher;

    public MainThreadDispatchers(Executor appExecutor) {
        this.scheduler = new SerialScheduler(appExecutor);
        this.dispatcher = DispatcherFactory.asDispatcher(this.scheduler);
    }

    @Override // app.dispatch.DispatcherProvider
    public Executor getExecutor() {
        return this.mainExecutor;
    }

    @Override // app.dispatch.DispatcherProvider
    public HttpClient getDispatcher() {
        return this.dispatcher;
    }

    @Override // app.dispatch.DispatcherProvider
    public SerialScheduler getSerialScheduler() {
        return this.scheduler;
    }
}
