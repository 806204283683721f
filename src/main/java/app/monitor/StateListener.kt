package app.monitor

/** Told when the app moves to the foreground or the background. */
interface StateListener {
    fun onEnterForeground()

    fun onEnterBackground()
}
