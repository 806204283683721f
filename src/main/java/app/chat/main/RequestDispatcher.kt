package app.chat.main

import android.os.Handler
import app.chat2.ThreadMode
import app.json.convert.CallbackDispatcher
import app.json.convert.ExecutorFactory
import app.json.convert.NumberUtils
import app.json.convert.TimeUtils

internal class RequestDispatcher {

    var connectTimeout = NumberUtils.secondsToMillis(10L)
        private set
    private var pollInterval = TimeUtils.millis(1000L)
    var writeTimeout = NumberUtils.secondsToMillis(30L)
        private set
    var readTimeout = NumberUtils.secondsToMillis(60L)
        private set
    /** How long a socket command waits for its ack, in ms. */
    var ackTimeout = NumberUtils.secondsToMillis(10L)
        private set

    var isEnabled = true
        private set

    /** How long the app may take to hand over a new access token, in seconds. */
    fun tokenRequestTimeout(): Long = 60L

    /** How long a new session key may take to arrive, in seconds. */
    fun sessionKeyTimeout(): Long = 10L

    /** How long a request waits for the connection to open, in seconds. */
    fun primaryTimeout(): Long = connectTimeout / 1000L

    /** How much longer it waits for the login reply, in seconds. */
    fun secondaryTimeout(): Long = sessionKeyTimeout()

    /** How long opening a socket may take, in ms. */
    fun baseDuration(): Long = connectTimeout

    /** How long the login reply may take after the socket is open, in ms. */
    fun extraDuration(): Long = NumberUtils.secondsToMillis(sessionKeyTimeout())

    private var handler: Handler? = null
    private var threadMode = ThreadMode.UI_THREAD
    private val executor =
        ExecutorFactory.newCachedPool("o-toe")

    /**
     * With HANDLER mode and no handler set, the runnable is silently not run.
     */
    fun dispatch(runnable: Runnable) {
        when (threadMode) {
            ThreadMode.UI_THREAD -> {
                CallbackDispatcher.dispatch(runnable) { it.run() }
            }
            // Runs on the shared cached pool, so ordering between runnables is not guaranteed.
            ThreadMode.NEW_THREAD -> executor.execute(runnable)
            ThreadMode.HANDLER -> handler?.post(runnable)
        }
    }
}
