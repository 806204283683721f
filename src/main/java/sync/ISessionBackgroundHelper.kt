package sync

/**
 * The background work of a signed-in session.
 */
interface ISessionBackgroundHelper {

    /**
     * Winds the session's background work down: the upload queue and the connectivity listener
     * are told to stop.
     */
    fun onStart()
}
