package app.broadcast

/**
 * Starts and stops the background channel sync.
 */
interface SyncController {
    fun startChannelSync()

    fun stopChannelSync()
}
