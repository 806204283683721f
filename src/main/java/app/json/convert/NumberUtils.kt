package app.json.convert

import java.util.concurrent.TimeUnit

/** Conversions of durations given in seconds. */
object NumberUtils {
    fun secondsToMillis(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)

    /** The total of two waits given in seconds. */
    fun timeoutSeconds(primary: Long, secondary: Long): Long = primary + secondary

    /** A wait time given in seconds, in milliseconds. */
    fun toTimeout(seconds: Long): Long = secondsToMillis(seconds)
}

/** Durations given in milliseconds. */
object TimeUtils {
    fun millis(value: Long): Long = value
}
