package errorhandling;

import android.content.Context;

/**
 * Handles an error the app met: logs it and reports it to the user. ErrorHandlerFactory holds the
 * reporters.
 */
public interface AppExecutors {

    /**
     * isInException tells whether the error is logged as fatal before it is reported.
     */
    void handle(Context context, Throwable t, boolean isInException);

    void handle(Context context, Throwable t);

    default void handleError(Context context, Throwable t) {
        handle(context, t);
    }
}
