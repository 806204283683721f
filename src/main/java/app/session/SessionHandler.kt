package app.session

import callback.CompletionCallback
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig

/**
 * What the feature screens ask of the signed-in session: start it after a login, and wind it
 * down again on sign-out.
 */
interface SessionHandler {

    /**
     * Unregisters the device's push token; the callback hears when that is done.
     */
    fun registerCallback(callback: CompletionCallback)

    fun logout()

    /**
     * Clears the signed-in user's local data.
     */
    fun clearSession()

    /**
     * Stops the session's background work.
     */
    fun onBackground()

    fun onLogin(user: ACUser, config: ACUserConfig, hostName: String, region: String)

    fun cancelOfflineDownload()
}
