/*
 * Registers and unregisters this device's Firebase messaging token with the server through
 * notificationAdapter, mirrors the change to the chat module, and keeps the current token in user
 * settings. onFailure asks Firebase for a token and, through TokenFetchCallback, passes it to
 * registerToken; RegisterTokenCallback stores the token once the server call completes. onSuccess
 * sends the stored token for removal, and UnregisterTokenCallback clears it on completion. Chat
 * calls run only with secure messaging view permission and a ready chat module, and their results
 * and exceptions never reach the caller.
 */
package app.push

import android.content.Context
import app.callbacks.ResponseCallback
import app.chat2.ChatMain
import app.notifications2.DeviceTokenApi
import app.push.listeners.MessageEventListener
import app.services.ApplicationServices
import callback.CompletionCallback
import callbacks.ValueCallback
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import logging2.LoggerProvider

class FirebaseTokenHandler(private val context: Context, private val pushType: Int, private val userSettings: ACUserSettings, private val notificationAdapter: ResponseCallback, private val userPermissions: ACUserPermissions) : MessageEventListener {

    /**
     * Every dependency comes from the current session component, with the push type taken from its
     * getVersion value.
     */
    constructor(context: Context) : this(context, ApplicationServices.getSessionComponent().getVersion(), ApplicationServices.getSessionComponent().userContext().getSettings(), DeviceTokenApi(ApplicationServices.adapterParams(), "FirebaseTokenHandler"), ApplicationServices.getSessionComponent().userContext().getPermissions())

    companion object {

        private fun onTokenTask(callback: ValueCallback<String>, task: Task<String>) {

            // A failed task's exception is logged and passed to the callback's error, while a
            // successful task hands its token to success.
            if (!task.isSuccessful) {
                LoggerProvider.getLogger().logException("FirebaseTokenHandler", task.exception!!, "getInstanceId failed")
                callback.error(task.exception!!)
                return
            }

            callback.success(task.result)
        }
    }

    private fun fetchToken(callback: ValueCallback<String>) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener { task -> onTokenTask(callback, task) }
    }


    fun getUserSettings(): ACUserSettings {

        return userSettings
    }

    override fun onSuccess(callback: CompletionCallback?) {

        // Without a stored token there is nothing to remove, so the caller completes at once and
        // no server or chat call is made.
        val token = this.userSettings.getFirebaseToken()
        if (token == null) {
            callback?.onComplete()
            return
        }

        LoggerProvider.getLogger().debug("FirebaseTokenHandler", "unregisterToken: " + token)
        // The stored token is cleared only when the server reports completion; on error it stays
        // stored and the caller gets the error.
        this.notificationAdapter.deliverWithCode(token, pushType, UnregisterTokenCallback(callback, this))

        // check permission
        if (this.userPermissions.secureMessagingPermission().view()) {
            // The chat removal starts right after the server request, without waiting for its
            // result.
            try {
                if (ChatMain.isReady()) {
                    // errors from the chat module are ignored
                    ChatMain.unregisterGcmToken(token) { _ -> }
                }
            } catch (ex: Exception) {
                LoggerProvider.getLogger()
                    .logException(
                        "FirebaseTokenHandler",
                        ex,
                        "SendbirdChat unregisterPushToken error: " + ex.localizedMessage
                    );
            }
        }
    }

    override fun onFailure(callback: CompletionCallback?) {

        // A new token is fetched first, and registration follows only when the fetch succeeds.
        fetchToken(TokenFetchCallback(callback, this))
    }

    class TokenFetchCallback(private val callback: CompletionCallback?, private val handler: FirebaseTokenHandler) : ValueCallback<String> {

        override fun success(response: String) {

            handler.registerToken(response, callback)
        }

        override fun error(exception: Throwable) {

            callback?.error(exception)
        }
    }

    fun registerToken(token: String, callback: CompletionCallback?) {

        LoggerProvider.getLogger().debug("FirebaseTokenHandler", "registerToken: " + token)
        // The server call and the chat registration run side by side, and only the server result
        // decides whether the token is saved.
        this.notificationAdapter.deliverSuccess(token, RegisterTokenCallback(callback, this, token))


        // check permission
        if (this.userPermissions.secureMessagingPermission().view()) {
            try {
                // chat module is up
                if (ChatMain.isReady()) {
                    // the result and errors from the chat module are ignored
                    ChatMain.registerGcmToken(token) { _, _ -> }
                }
            } catch (e: Exception) {
                LoggerProvider.getLogger()
                    .logException(
                        "FirebaseTokenHandler",
                        e,
                        "SendbirdChat registerPushToken error: " + e.localizedMessage
                    );
            }
        }
    }

    /**
     * The token is saved before the caller is notified, so the caller already sees it in settings.
     */
    class RegisterTokenCallback(private val callback: CompletionCallback?, private val handler: FirebaseTokenHandler, private val token: String) : CompletionCallback {

        override fun onComplete() {

            val userSettings = handler.getUserSettings()
            userSettings.setFirebaseToken(token)

            callback?.onComplete()
        }

        override fun error(exception: Throwable) {

            callback?.error(exception)
        }
    }

    class UnregisterTokenCallback(private val callback: CompletionCallback?, private val handler: FirebaseTokenHandler) : CompletionCallback {

        override fun onComplete() {

            val userSettings = handler.getUserSettings()
            // With the token set to null, a later onSuccess call returns early without contacting
            // the server.
            userSettings.setFirebaseToken(null)

            callback?.onComplete()
        }

        override fun error(exception: Throwable) {

            callback?.error(exception)
        }
    }
}
