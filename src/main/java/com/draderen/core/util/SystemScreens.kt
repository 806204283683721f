package com.draderen.core.util

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.provider.Settings

/**
 * Opens this app's page in the system settings, where the user can grant permissions.
 */
fun openAppSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    startOutside(context, intent)
}

/**
 * Opens the system date and time settings, where the user can correct the device clock.
 */
fun openDateTimeSettings(context: Context) {
    startOutside(context, Intent(Settings.ACTION_DATE_SETTINGS))
}

/**
 * Shows the address in a maps app: at the location's coordinates when there is one, otherwise
 * found by the address text.
 */
fun openAddressInMaps(context: Context, address: String, location: Location?) {
    val uri = if (location != null) {
        Uri.parse("geo:${location.latitude},${location.longitude}?q=${location.latitude},${location.longitude}(${Uri.encode(address)})")
    } else {
        Uri.parse("geo:0,0?q=${Uri.encode(address)}")
    }
    startOutside(context, Intent(Intent.ACTION_VIEW, uri))
}

// Starts an activity of another app, when the device has one that handles the intent.
private fun startOutside(context: Context, intent: Intent) {
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    }
}
