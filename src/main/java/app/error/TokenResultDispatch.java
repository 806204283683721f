package app.error;

import android.os.Handler;
import android.os.Looper;

import com.draderen.httpclient.exception.HttpRequestException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's request and hands the outcome to the task. Blocking runs on the calling thread;
 * otherwise the request runs on a background thread and the outcome is delivered on the main
 * thread.
 */
class TokenResultDispatch {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    protected final HttpTask task;

    TokenResultDispatch(HttpTask task) {
        this.task = task;
    }

    protected void perform() throws HttpRequestException {
        task.performRequest();
    }

    /**
     * A null outcome means the request ran and its status and body wait on the task.
     */
    private HttpRequestException run() {
        try {
            perform();
            return null;
        } catch (HttpRequestException e) {
            return e;
        }
    }

    void dispatch(boolean isBlocking) {
        if (isBlocking) {
            HttpTask.propagateError(task, run());
            return;
        }
        executor.execute(() -> {
            HttpRequestException outcome = run();
            new Handler(Looper.getMainLooper()).post(() -> HttpTask.propagateError(task, outcome));
        });
    }
}
