package intents

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import logging2.LoggerProvider

/**
 * Starts the activity of the intent; when no app on the device handles it, the failure is logged
 * instead of crashing the caller.
 */
fun startActivitySafely(context: Context, intent: Intent) {
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        LoggerProvider.getLogger().error("startActivitySafely", e)
    }
}
