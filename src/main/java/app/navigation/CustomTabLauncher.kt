package app.navigation

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a page of the sign-in service (SSO sign-in and sign-out) in a custom tab. Throws
 * ActivityNotFoundException when nothing on the device can show it.
 */
class CustomTabLauncher {

    fun openUri(activity: Activity, uri: Uri) {
        CustomTabsIntent.Builder().build().launchUrl(activity, uri)
    }

    fun openUrl(activity: Activity, url: String) {
        openUri(activity, Uri.parse(url))
    }
}
