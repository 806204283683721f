/*
 * Stand-in for the chat SDK's internals that the app's copies call (the SDK is not served by the
 * registry): the device details sent with a push token, and a push token with its type.
 */
package com.sendbird.android.internal.user

import android.os.Build

data class PushDeviceInfo(
    val manufacturer: String = Build.MANUFACTURER ?: "",
    val osVersion: String = Build.VERSION.RELEASE ?: ""
)

data class PushData(val tokenType: String, val token: String)
