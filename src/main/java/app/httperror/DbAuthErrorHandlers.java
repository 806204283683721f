/*
 * Supplies the reporter for DbAuthException, which ignores the exception and request id and only
 * sends a broadcast action; createHandlers returns a new map holding that one entry for the shared
 * handler table.
 */
package app.httperror;

import android.content.Context;

import app.errors.ErrorReporter;
import broadcast.BroadcastSender;

import com.draderen.dbclient.exception.DbAuthException;

import java.util.HashMap;
import java.util.Map;

public class DbAuthErrorHandlers {
    private static class DbAuthErrorHandler implements ErrorReporter<DbAuthException> {

        @Override
        public void report(Context context, DbAuthException e, String requestId) {
            BroadcastSender.sendAction(context, "com.draderen.careworkerapp.ACBroadcastConstants.ActionDbAuthError");
        }
    }

    public static Map<Class<?>, ErrorReporter> createHandlers() {
        Map<Class<?>, ErrorReporter> handlers = new HashMap<>();
        handlers.put(DbAuthException.class, new DbAuthErrorHandler());
        return handlers;
    }
}
