package app.json.convert

import java.util.concurrent.TimeUnit

/** Conversions of durations given in seconds. */
object NumberUtils {
    fun secondsToMillis(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)
}

/** Durations given in milliseconds. */
object TimeUtils {
    fun millis(value: Long): Long = value
}
