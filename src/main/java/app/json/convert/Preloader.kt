package app.json.convert

import app.monitor.GsonProvider

/** Work done once at chat init, so the first response does not pay for it. */
internal object Preloader {
    /** Builds the shared Gson with all its type adapters. */
    fun preload() {
        GsonProvider.gson
    }
}
