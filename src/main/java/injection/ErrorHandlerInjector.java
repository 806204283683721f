/*
 * Writes straight into the fragment's errorHandler field, so that field must not be private, and
 * it must be set before handleError runs.
 */
package injection;

import com.draderen.feature_messaging.ui.common.MessagingBaseFragment;

import errorhandling.AppExecutors;

/**
 * Sets the error handler that MessagingBaseFragment.handleError reports to.
 */
public final class ErrorHandlerInjector {
    private ErrorHandlerInjector() {
    }

    public static void injectErrorHandler(MessagingBaseFragment instance, AppExecutors errorHandler) {
        instance.errorHandler = errorHandler;
    }
}
