/*
 * Treats a network as usable only when it offers internet and is validated.
 */
package app.monitor

import android.net.NetworkCapabilities

internal fun NetworkCapabilities.hasValidatedInternet(): Boolean =
    hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
        hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
