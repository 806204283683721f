/*
 * Maps the file read and write exceptions to reporters that show a long toast. Each builds its
 * text from a shared format resource, a resource naming the operation and the exception message,
 * and neither uses the request id.
 */
package app.httperror;

import android.content.Context;

import app.errors.ErrorReporter;
import app.res.ids.Strings;

import com.draderen.core.exceptions.ACFileReadException;
import com.draderen.core.exceptions.ACFileWriteException;
import com.draderen.core.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class FileErrorHandlers {
    private static class FileWriteErrorHandler implements ErrorReporter<ACFileWriteException> {
        @Override
        public void report(Context context, final ACFileWriteException e, String requestId) {
            ToastUtils.showLongToast(context, formatError(context, Strings.fileWrite, e));
        }
    }

    private static class FileReadErrorHandler implements ErrorReporter<ACFileReadException> {
        @Override
        public void report(Context context, final ACFileReadException e, String requestId) {
            ToastUtils.showLongToast(context, formatError(context, Strings.fileRead, e));
        }
    }

    static String formatError(Context context, int ofWhat, Throwable e) {
        return buildErrorMessage(context, ofWhat, e);
    }

    private static String buildErrorMessage(Context context, int ofWhat, Throwable e) {
        // The format string gets two arguments in order: first the resolved operation name, then
        // e.getMessage(). A write failure, for example, takes its label from Strings.fileWrite.
        return String.format(context.getString(Strings.fileErrorFormat),
                context.getString(ofWhat),
                e.getMessage());
    }

    /**
     * Each call builds a new map with both entries, for the factory to merge.
     */
    public static Map<Class<?>, ErrorReporter> createHandlers() {
        Map<Class<?>, ErrorReporter> handlers = new HashMap<>();
        handlers.put(ACFileWriteException.class, new FileWriteErrorHandler());
        handlers.put(ACFileReadException.class, new FileReadErrorHandler());
        return handlers;
    }
}
