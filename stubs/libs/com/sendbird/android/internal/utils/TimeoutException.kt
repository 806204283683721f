/*
 * Stand-in for the chat SDK's internals that the app's copies call (the SDK is not served by the
 * registry): thrown when a wait for a result runs out of time.
 */
package com.sendbird.android.internal.utils

class TimeoutException(message: String? = null) : Exception(message)
