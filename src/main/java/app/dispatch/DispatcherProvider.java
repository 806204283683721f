/*
 * Supplies an executor and a serial scheduler. dispatch runs work on the serial scheduler, and the
 * default getDispatcher builds a new dispatcher around that scheduler on every call.
 */
package app.dispatch;

import java.util.concurrent.Executor;

import dispatchers.DispatcherFactory;
import dispatchers.HttpClient;

public interface DispatcherProvider {
    Executor getExecutor();

    default HttpClient getDispatcher() {
        return DispatcherFactory.asDispatcher(getSerialScheduler());
    }

    ExecutorScheduler getSerialScheduler();

    default void dispatch(Runnable runnable) {
        getSerialScheduler().execute(runnable);
    }
}
