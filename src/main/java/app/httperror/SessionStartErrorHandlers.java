/*
 * Handles session start failures. A privacy failure shows its toast and then broadcasts a logout
 * action. A general failure is sorted by its cause: connection and authentication causes are shown
 * here, and any other cause is passed back to ErrorHandlerFactory.
 */
package app.httperror;

import android.content.Context;

import connectivity.ConnectivityUtils;
import app.errors.ErrorReporter;
import app.res.ids.Strings;
import broadcast.BroadcastSender;

import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException;
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartPrivacyException;
import com.draderen.core.util.ToastUtils;
import com.draderen.httpclient.exception.HttpAuthException;
import com.draderen.httpclient.exception.HttpConnectionException;

import java.util.HashMap;
import java.util.Map;

public class SessionStartErrorHandlers {
    private static class SessionStartPrivacyErrorHandler implements ErrorReporter<ACSessionStartPrivacyException> {

        @Override
        public void report(Context context, ACSessionStartPrivacyException e, String requestId) {
            ToastUtils.showLongToastResource(context, Strings.sessionPrivacyError);
            BroadcastSender.sendAction(context, "com.draderen.careworkerapp.ACBroadcastConstants.ActionLogout");
        }
    }

    private static class SessionStartErrorHandler implements ErrorReporter<ACSessionStartException> {
        @Override
        public void report(Context context, ACSessionStartException e, String requestId) {
            if (e.getCause() != null) {
                // A connection exception gets the no-connection toast only while the device
                // reports no connectivity. When the device is connected it falls to the last
                // branch and is re-dispatched like any other cause.
                if (e.getCause() instanceof HttpConnectionException
                    && !ConnectivityUtils.isConnected(context)) {
                    ToastUtils.showLongToastResourceWithRequestId(context, Strings.noConnectionError, null);
                } else if (e.getCause() instanceof HttpAuthException) {
                    // Only the authentication toast carries the request id; the broadcast after it
                    // signals that the session login failed.
                    ToastUtils.showLongToastResourceWithRequestId(context, Strings.authenticationError, requestId);
                    BroadcastSender.sendAction(context, "ACSessionErrorHandler.ActionSessionLoginAuthFailed");
                } else {
                    // Passing false keeps the factory from logging the cause as fatal; the cause's
                    // own class then picks the reporter.
                    ErrorHandlerFactory.getInstance().handle(context, e.getCause(), false);
                }
            } else {
                // With no cause, the exception's own message is the toast text.
                ToastUtils.showLongToast(context, e.getMessage());
            }
        }
    }

    public static Map<Class<?>, ErrorReporter> createHandlers() {
        Map<Class<?>, ErrorReporter> handlers = new HashMap<>();
        handlers.put(ACSessionStartPrivacyException.class, new SessionStartPrivacyErrorHandler());
        handlers.put(ACSessionStartException.class, new SessionStartErrorHandler());
        return handlers;
    }
}
