package channel.cache

import java.util.concurrent.TimeUnit

/** Time limits of the chat cache. */
internal object TimeProvider {
    /** How long a pending message stays eligible for automatic resend after it was created. */
    fun timeOffset(): Long = TimeUnit.DAYS.toMillis(3)
}
