/*
 * An Executor that can also report, through isDispatchNeeded, whether dispatching is needed.
 */
package app.dispatch;

import java.util.concurrent.Executor;

public interface ExecutorScheduler extends Executor {
    boolean isDispatchNeeded();
}
