package app.host

import foreground.ForegroundWork

/**
 * The host of the app-wide work: the works that run each time the app comes to the foreground.
 */
interface DependencyHost {
    fun foregroundWorks(): List<ForegroundWork>
}
