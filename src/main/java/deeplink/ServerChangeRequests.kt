package deeplink

import android.content.Intent

/**
 * Server-name deep links: reading the host from a link, applying it, and telling whether the app
 * is set up for the link it was started with.
 */
interface ServerChangeRequests {
    fun extractServerName(intent: Intent): String

    fun applyDeepLink(intent: Intent?): Boolean

    fun checkSetupStatus(intent: Intent?): DeepLinkSetup.SetupStatus

    fun getCurrentHostName(): String
}
