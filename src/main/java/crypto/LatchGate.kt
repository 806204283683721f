package crypto

import app.chat.main.ApiClient
import app.json.convert.NumberUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Gate object that when not ready will wait on a [CountDownLatch]
 * until ready or timeout
 */
class LatchGate(private val context: ApiClient) {
    @Volatile
    private var ready = false
    private val waiters = mutableListOf<CountDownLatch>()

    /**
     * Waits until the gate is ready, or timeout
     *
     * @param enabled whether to wait, will block synchronously until ready or timeout if true, will
     * do nothing if false
     */
    fun await(enabled: Boolean) {
        if (!enabled) return
        if (ready) return
        CountDownLatch(1).let { latch ->
            synchronized(waiters) {
                if (ready) return
                waiters.add(latch)
            }
            latch.await(
                NumberUtils.timeoutSeconds(
                    context.dispatcher.primaryTimeout(),
                    context.dispatcher.secondaryTimeout()
                ).toLong(), TimeUnit.SECONDS
            )
        }
    }

    fun releaseWaiters() {
        val waiters: List<CountDownLatch>
        synchronized(this.waiters) {
            waiters = this.waiters.toList()
            this.waiters.clear()
        }
        waiters.forEach {
            it.countDown()
        }
    }

    @set:Synchronized
    var isReady: Boolean
        get() = ready
        set(value) {
            ready = value

            if (value) releaseWaiters()
        }
}
