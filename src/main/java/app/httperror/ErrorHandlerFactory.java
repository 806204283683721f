/*
 * Routes a Throwable to an ErrorReporter chosen by the exception's exact class, through one lazily
 * created instance. The constructor merges the maps from the five handler groups. handle then
 * logs, checks the ignored set, picks a reporter and decides whether a request id taken from an
 * HttpRequestException goes along to it. A class with no entry gets a new ContextErrorReporter.
 */
package app.httperror;

import android.content.Context;

import app.error.ErrorCode;
import app.errors.ContextErrorReporter;
import app.errors.ErrorReporter;

import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.httpclient.exception.HttpRequestException;

import logging2.Logger;
import logging2.LoggerProvider;

import errorhandling.AppExecutors;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ErrorHandlerFactory implements AppExecutors {
    private Logger logger = LoggerProvider.getLogger();

    private static ErrorHandlerFactory instance;
    private Set<Class<?>> ignoredTypes;
    private Map<Class<?>, ErrorReporter> handlers;

    /**
     * Synchronized so that concurrent first calls create only one instance, which is returned
     * typed as AppExecutors.
     */
    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new ErrorHandlerFactory();
        }

        return instance;
    }

    private ErrorHandlerFactory() {
        handlers = createHandlerMap();
        ignoredTypes = createIgnoredSet();
    }

    /**
     * putAll replaces a key already present, so if two groups registered the same class, the group
     * merged later would win.
     */
    private Map<Class<?>, ErrorReporter> createHandlerMap() {
        Map<Class<?>, ErrorReporter> handlers = new HashMap<>();
        handlers.putAll(HttpErrorHandler.createHandlers());
        handlers.putAll(DbAuthErrorHandlers.createHandlers());
        handlers.putAll(SessionStartErrorHandlers.createHandlers());
        handlers.putAll(RequiredFieldErrorHandlers.createHandlers());
        handlers.putAll(FileErrorHandlers.createHandlers());

        return handlers;
    }

    private Set<Class<?>> createIgnoredSet() {
        Set<Class<?>> ignoredTypes = new HashSet<>();

        return ignoredTypes;
    }

    @Override
    public void handle(Context context, Throwable t, boolean isInException) {
        // The two-argument overload always passes true. The session start handler passes false
        // when it re-dispatches a cause, so that path is not logged as fatal.
        if (isInException) {
            logger.fatal("ACErrorHandlerFactory", t);
        }

        if (isIgnored(t)) {
            return;
        }

        // The lookup uses the exact runtime class, so a subclass of a registered exception falls
        // back to ContextErrorReporter.
        ErrorReporter handler = getHandler(t.getClass());

        if (!FeatureFlagsKt.isEnabled(FeatureFlag2.ADD_REQUEST_ID_TO_ERROR)) {
            handler.report(context, t, null);
            return;
        }

        // The cause is checked first, so a wrapper whose cause is an HttpRequestException takes
        // its id from the cause, even when the wrapper is one as well.
        Throwable cause = t.getCause();
        HttpRequestException exception;
        if (cause instanceof HttpRequestException) {
            exception = (HttpRequestException) cause;
        } else if (t instanceof HttpRequestException) {
            exception = (HttpRequestException) t;
        } else {
            exception = null;
        }

        if (exception == null) {
            handler.report(context, t, null);
            return;
        }

        // The id is passed only when the status code passes ErrorCode's check and the id is
        // non-null; otherwise the reporter gets null.
        if ((ErrorCode.Companion.isValidCode(exception.getStatusCode()))
                && exception.getRequestId() != null)  {
            handler.report(context, t, exception.getRequestId());
        } else {
            handler.report(context, t, null);
        }
    }

    @Override
    public void handle(Context context, Throwable t) {
        handle(context, t, true);
    }

    public ErrorReporter getHandler(Class<?> clazz) {
        ErrorReporter errorHandler = handlers.get(clazz);

        if (errorHandler == null) {
            errorHandler = new ContextErrorReporter();
        }

        return errorHandler;
    }

    public boolean isIgnored(Class<?> clazz) {
        return ignoredTypes.contains(clazz);
    }

    public boolean isIgnored(Throwable throwable) {
        return isIgnored(throwable.getClass());
    }
}
