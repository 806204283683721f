package app.json.convert

import com.sendbird.android.internal.utils.TimeoutException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A one-shot wait with a time limit: [await] returns once [unlock] is called and throws
 * [TimeoutException] when the time runs out first.
 */
class TimeoutLock(private val name: String, private val timeoutMillis: Long) {
    private val latch = CountDownLatch(1)

    @Throws(TimeoutException::class, InterruptedException::class)
    fun await() {
        if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
            throw TimeoutException("$name timed out after $timeoutMillis ms")
        }
    }

    fun unlock() {
        latch.countDown()
    }

    /** Releases a waiter that is still waiting. */
    fun dispose() {
        latch.countDown()
    }
}
