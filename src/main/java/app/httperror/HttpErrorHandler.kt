/*
 * Turns HTTP and app-specific exceptions into user feedback: toasts, a dialog, broadcast actions
 * and a log entry. createHandlers maps each exception class to a private reporter class, and each
 * reporter chooses the text or action for its exception type. Several reporters pass the
 * exception's cause to ErrorHandlerFactory.getInstance().handle with false, so a wrapped failure
 * is reported again by whichever handler that factory selects. The message builders at the top are
 * shared by the reporters and are public for direct use.
 */
package app.httperror

import android.content.Context
import app.dialog.Dialogs
import app.errors.ErrorReporter
import app.net.json.JsonDeserializer2
import app.res.ids.Strings
import app.text.util.AndroidStringResolver
import broadcast.BroadcastSender
import com.draderen.careworkerapp.data_legacy.handlers.ACOfflineDownloadException
import com.draderen.careworkerapp.data_legacy.model.api.ACApiError
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionTaskSyncException
import com.draderen.careworkerapp.data_legacy.queue.exceptions.ACUploadFailedException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.ToastUtils
import com.draderen.core.util.isEnabled
import com.draderen.httpclient.exception.HttpAuthException
import com.draderen.httpclient.exception.HttpConnectionException
import com.draderen.httpclient.exception.HttpNetworkException
import com.draderen.httpclient.exception.HttpRequestException
import com.draderen.httpclient.exception.HttpSerializeException
import com.draderen.httpclient.exception.HttpStatusException
import logging2.Logger
import logging2.LoggerProvider
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

object HttpErrorHandler {
    @JvmStatic
    fun getOfflineDownloadMessage(context: Context, error: ACOfflineDownloadException): String {
        // Kept mutable because the request id may be appended after the base text is chosen.
        var message: String
        val cause = error.cause
        // A connection cause is checked before an auth cause; any other cause, or none, uses the
        // generic download text formatted with the exception's own message.
        if (cause is HttpConnectionException) {
            message = context.getString(Strings.noConnectionError)
        } else if (cause is HttpAuthException) {
            message = context.getString(Strings.authError)
        } else {
            message = context.getString(Strings.offlineDownloadError, error.message)
        }
        // Appends only when the flag is on and the cause carries a request id, so message M with
        // id R becomes "M R".
        if (isEnabled(FeatureFlag2.ADD_REQUEST_ID_TO_ERROR) && cause is HttpRequestException) {
            message += " " + cause.requestId
        }
        return message
    }

    fun getStatusErrorMessage(context: Context, error: HttpStatusException): String {
        val code = error.statusCode
        val message = error.message
        // A null or empty message falls back to the formatted status text; otherwise code 404 with
        // message "Not found" gives "404 : Not found", and a code of 0 or below gives just "Not
        // found".
        return if (message.isNullOrEmpty()) String.format(context.getString(Strings.httpStatusError), code) else "${if (code > 0) "$code : " else ""}$message"
    }

    fun getApiErrorMessage(matcher: AndroidStringResolver, error: ACApiError): String {
        var message: String = error.message
        val errorCode = error.errorCode
        // Without an error code the API message is kept, and only an empty one is replaced by the
        // status text formatted with error.code.
        if (errorCode.isNullOrEmpty()) {
            if (message.isEmpty()) {
                message = String.format(matcher.getStringById(Strings.httpStatusError), error.code)
            }
        } else {
            // Use the localized text for the error code when one exists
            val newMessage = matcher.getStringByKey(errorCode)
            // The lookup result replaces the message only when it differs from the key itself, so
            // a result equal to the key keeps the API's original message.
            if (newMessage != errorCode) message = newMessage
        }
        return message
    }

    @JvmStatic
    fun createHandlers(): Map<Class<*>, ErrorReporter<*>> {
        // Keys are exact exception classes; UnknownHostException and both SSL exceptions share
        // GenericErrorHandler.
        val handlerMap = HashMap<Class<*>, ErrorReporter<*>>()
        handlerMap[HttpNetworkException::class.java] = NetworkErrorHandler()
        handlerMap[HttpStatusException::class.java] = ApiStatusErrorHandler()
        handlerMap[HttpAuthException::class.java] = AuthFailedHandler()
        handlerMap[HttpSerializeException::class.java] = SerializeErrorHandler()
        handlerMap[HttpConnectionException::class.java] = ConnectionErrorHandler()
        handlerMap[UnknownHostException::class.java] = GenericErrorHandler()
        handlerMap[SSLPeerUnverifiedException::class.java] = GenericErrorHandler()
        handlerMap[SSLHandshakeException::class.java] = GenericErrorHandler()
        handlerMap[ACUploadFailedException::class.java] = UploadFailedHandler()
        handlerMap[ACOfflineDownloadException::class.java] = OfflineDownloadHandler()
        handlerMap[ACWorkSessionTaskSyncException::class.java] = WorkSessionSyncHandler()
        return handlerMap
    }

    /**
     * Base reporter that shows the status message as a toast with the request id, and does nothing
     * when either the context or the exception is null.
     */
    private open class StatusErrorHandler : ErrorReporter<HttpStatusException> {
        override fun report(context: Context?, exception: HttpStatusException?, requestId: String?) {
            if (context != null && exception != null) {
                ToastUtils.showLongToastWithRequestId(context, getStatusErrorMessage(context, exception), requestId)
            }
        }
    }

    /**
     * Tries to read the response body as an ACApiError and uses its localized message only when an
     * error code is present and a context exists; a null body, a missing code, a null context or a
     * parse failure fall back to the plain status toast.
     */
    private class ApiStatusErrorHandler : StatusErrorHandler() {
        override fun report(context: Context?, exception: HttpStatusException?, requestId: String?) {
            val deserializer = JsonDeserializer2(ACApiError::class.java)
            try {
                val response = exception?.response
                val apiError = if (response == null) null else deserializer.deserialize(response) as ACApiError?
                if (apiError?.errorCode != null && context != null) {
                    ToastUtils.showLongToastWithRequestId(context, getApiErrorMessage(AndroidStringResolver(context), apiError), requestId)
                } else {
                    super.report(context, exception, requestId)
                }
            } catch (ex: HttpSerializeException) {
                // An unparseable body is reported the same way as a status error without API
                // details.
                super.report(context, exception, requestId)
            }
        }
    }

    private class AuthFailedHandler : ErrorReporter<HttpAuthException> {
        override fun report(
            context: Context?,
            exception: HttpAuthException?,
            requestId: String?
        ) {
            // The exception itself is ignored; every auth failure becomes the same broadcast
            // action.
            BroadcastSender.sendAction(context, "ACHttpErrorHandler.ActionApiAuthFailed")
        }
    }

    private class ConnectionErrorHandler : ErrorReporter<HttpConnectionException> {
        override fun report(
            context: Context?,
            exception: HttpConnectionException?,
            requestId: String?
        ) {
            val cause = exception?.cause
            // A wrapped cause is handed back to the factory so its own handler reports it; only a
            // connection error with no cause sends the connection broadcast.
            if (cause != null)
                ErrorHandlerFactory.getInstance().handle(context, cause, false)
            else
                BroadcastSender.sendAction(context, "ACHttpErrorHandler.ActionApiConnectionError")
        }
    }

    private class GenericErrorHandler : ErrorReporter<Exception> {
        override fun report(context: Context?, exception: Exception?, requestId: String?) {
            // Shows the same server-unreachable text for every exception mapped here, whatever its
            // type.
            ToastUtils.showLongToastResource(context!!, Strings.serverUnreachable)

            val logger: Logger = LoggerProvider.getLogger()
            // A null exception message is logged as the fixed fallback text.
            logger.errorWithTags(
                "ACHttpErrorHandler",
                exception?.message ?: "Unknown error occurred"
            )
        }
    }

    private class SerializeErrorHandler : ErrorReporter<HttpSerializeException> {
        override fun report(context: Context?, exception: HttpSerializeException?, requestId: String?) {
            // Nothing is shown when the context is null; a cause is delegated instead of showing
            // the serializer's own message.
            if (context != null) {
                val cause = exception?.cause
                if (cause == null) {
                    ToastUtils.showLongToast(context, exception?.message)
                }
                else {
                    ErrorHandlerFactory.getInstance().handle(context, cause, false)
                }
            }
        }
    }

    private class NetworkErrorHandler : ErrorReporter<HttpNetworkException> {
        override fun report(
            context: Context?,
            exception: HttpNetworkException?,
            requestId: String?
        ) {
            val cause = exception?.cause
            // Same delegation as the connection handler, but a network error with no cause shows
            // its own message with the request id.
            if (cause != null)
                ErrorHandlerFactory.getInstance().handle(context, cause, false)
            else
                ToastUtils.showLongToastWithRequestId(context!!, exception?.message, requestId)
        }
    }

    private class OfflineDownloadHandler : ErrorReporter<ACOfflineDownloadException> {
        override fun report(
            context: Context?,
            exception: ACOfflineDownloadException?,
            requestId: String?
        ) {
            // The toast needs both a context and an exception; the cause is delegated even without
            // a context, so a wrapped failure can produce a toast here and a second report from
            // its own handler.
            context?.let { ctx ->
                exception?.let {
                    ToastUtils.showLongToast(ctx, getOfflineDownloadMessage(ctx, it))
                }
            }
            exception?.cause?.let {
                ErrorHandlerFactory.getInstance().handle(context, it, false)
            }
        }
    }

    private class UploadFailedHandler : ErrorReporter<ACUploadFailedException> {
        override fun report(
            context: Context?,
            exception: ACUploadFailedException?,
            requestId: String?
        ) {
            val cause = exception?.cause
            // Connection and auth causes get upload-specific feedback, status causes go to
            // handleUploadStatusError, and anything else shows the upload message before the cause
            // is delegated.
            if (cause is HttpConnectionException) {
                val text = context?.getString(Strings.uploadNoConnection)
                ToastUtils.showLongToast(context!!, text)
            }
            else if (cause is HttpAuthException) {
                BroadcastSender.sendAction(context, "ACHttpErrorHandler.ActionApiAuthFailed")
            }
            else if (cause is HttpStatusException) {
                handleUploadStatusError(context, exception, cause)
            }
            else {
                ToastUtils.showLongToastWithRequestId(context!!, exception?.message, requestId)
                if (cause != null)
                    // Delegation happens after the toast, so an upload failure with some other
                    // cause is reported twice: once here and once by the cause's handler.
                    ErrorHandlerFactory.getInstance().handle(context, cause, false)
            }
        }

        /**
         * Only status 400 with a body containing the inactive-status phrase shows the dialog and
         * returns; every other status or body falls through to a toast with the upload exception's
         * message.
         */
        private fun handleUploadStatusError(
            context: Context?,
            exception: ACUploadFailedException?,
            httpException: HttpStatusException
        ) {
            val status = httpException.statusCode
            if (status == 400) {
                val response = httpException.response
                if (response != null && response.contains("requires a active status")) {
                    Dialogs.showPlainMessage(
                        context,
                        context?.getString(Strings.inactiveStatusTitle),
                        context?.getString(Strings.inactiveStatusMessage)
                    )
                    return
                }
            }
            ToastUtils.showLongToast(context!!, exception?.message)
        }
    }

    private class WorkSessionSyncHandler : ErrorReporter<ACWorkSessionTaskSyncException> {
        override fun report(
            context: Context?,
            exception: ACWorkSessionTaskSyncException?,
            requestId: String?
        ) {
            // Nothing happens unless both context and exception are present; a connection cause
            // shows the no-connection text, a space, then the task-sync text, while an auth cause
            // shows only the auth text.
            context?.let { ctx ->
                exception?.let { ex ->
                    val cause = ex.cause
                    val message = when (cause) {
                        is HttpConnectionException -> ctx.getString(Strings.noConnectionError) + " " + ctx.getString(Strings.taskSyncFailed)
                        is HttpAuthException -> ctx.getString(Strings.authError)
                        else -> ctx.getString(Strings.taskSyncFailed)
                    }
                    ToastUtils.showLongToastWithRequestId(ctx, message, requestId)
                    // The cause, when present, is delegated after the toast, so it may also be
                    // reported by its own handler.
                    cause?.let { ErrorHandlerFactory.getInstance().handle(ctx, it, false) }
                }
            }
        }
    }
}
