package deeplink

import android.content.Intent
import app.links.LinkParser
import app.service.inject.AppMonitor
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings

class DeepLinkSetup @JvmOverloads constructor(
    private val userSettings: ACUserSettings,
    private val deviceSettings: ACDeviceSettings,
    private val deepLinkParser: LinkParser = LinkParser()
) : ServerChangeRequests {

    enum class SetupStatus {
        COMPLETED,
        REQUIRES_SETUP,
        CHANGE_REQUEST_VALID,
        CHANGE_REQUEST_INVALID_URL,
        CHANGE_REQUEST_INVALID_LOGGED_IN,
        CHANGE_REQUEST_INVALID_SAME_SERVER
    }

    override fun extractServerName(intent: Intent): String =
        intent.data?.path?.let { deepLinkParser.getServerName(it) } ?: ""

    override fun applyDeepLink(intent: Intent?): Boolean {
        val link = intent?.data?.path
        if (link != null) {
            setServerFromLink(link, true)
            AppMonitor.setHostName(getCurrentHostName())
            return deviceSettings.isSetupComplete
        }
        return false
    }

    override fun checkSetupStatus(intent: Intent?): SetupStatus {
        val link = intent?.data?.path.orEmpty()
        val hostName = deviceSettings.hostName
        return when {
            // basic ready to go
            hostName.isNotEmpty() && link.isEmpty() -> SetupStatus.COMPLETED
            // host name exists and we have a link from an outside source
            hostName.isNotEmpty() && link.isNotEmpty() -> {
                when {
                    // if the link is a visit link
                    deepLinkParser.isVisitLink(link) -> SetupStatus.COMPLETED
                    // if the link is a notification deeplink
                    deepLinkParser.isNotificationDeeplink(link) -> SetupStatus.COMPLETED
                    // if the url is not valid
                    !deepLinkParser.isServerNameLink(link) -> SetupStatus.CHANGE_REQUEST_INVALID_URL
                    // if the hostname is same as user's current host name
                    hostName == deepLinkParser.getServerName(link) -> SetupStatus.CHANGE_REQUEST_INVALID_SAME_SERVER
                    // if the user is logged in already
                    this.userSettings.isLoggedIn -> SetupStatus.CHANGE_REQUEST_INVALID_LOGGED_IN
                    // a valid "server-name" link for a different server while the user isn't logged in
                    else -> SetupStatus.CHANGE_REQUEST_VALID
                }
            }
            // no hostname and no link
            hostName.isEmpty() && link.isEmpty() -> SetupStatus.REQUIRES_SETUP
            // no hostname, app started with a server name link which is the initial setup
            hostName.isEmpty() && link.isNotEmpty() -> {
                if (deepLinkParser.isServerNameLink(link)) {
                    SetupStatus.CHANGE_REQUEST_VALID
                } else {
                    SetupStatus.CHANGE_REQUEST_INVALID_URL
                }
            }
            else -> SetupStatus.REQUIRES_SETUP
        }
    }

    override fun getCurrentHostName(): String = deviceSettings.hostName

    /**
     * This tries to set the server via a passed-in deeplink url
     * If the link is a server name link, then set the endpoint for the app for new connections
     * returns true if the server was changed
     */
    fun setServerFromLink(link: String, isNewLink: Boolean): Boolean {
        if (!deepLinkParser.isServerNameLink(link)) {
            return false
        }
        return setServerIfAllowed(deepLinkParser.getServerName(link), isNewLink)
    }

    /**
     * Sets the server endpoint if the user isn't logged in and either no endpoint is set yet
     * or the name comes from a new link
     */
    fun setServerIfAllowed(serverName: String, isNewLink: Boolean): Boolean {
        // we will not allow changing server name if the user is logged in
        // an existing server name is only replaced by a new link
        if (!this.userSettings.isLoggedIn &&
            (deviceSettings.hostName.isEmpty() || isNewLink)
        ) {
            deviceSettings.hostName = serverName
            return true
        }
        return false
    }
}
