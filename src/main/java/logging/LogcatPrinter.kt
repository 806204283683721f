/*
 * Writes log lines to Android logcat in slices of at most 2000 characters, because logcat cuts off
 * long entries. Each LogLevel is mapped to the matching Log call.
 */
package logging

import android.annotation.SuppressLint
import io.sentry.android.core.SentryLogcatAdapter
import java.util.Locale
import kotlin.math.min

class LogcatPrinter : Printer {
    @SuppressLint("LogNotTimber")
    override fun print(level: LogLevel, tag: String, msg: String): Int {
        var result = 0
        var start = 0
        var length: Int
        var continuation = 0
        while (start < msg.length) {
            length = min(msg.length - start, PRINTER_BUFFER_SIZE)
            result += printChunk(level, tag, msg, start, length, continuation)
            continuation++
            start += length
        }
        return result
    }

    companion object {
        private const val PRINTER_BUFFER_SIZE = 2000

        /** Writes one slice of the message; slices after the first are prefixed with their continuation index. */
        private fun printChunk(
            level: LogLevel,
            tag: String,
            msg: String,
            start: Int,
            length: Int,
            continuation: Int
        ): Int {
            val builder = StringBuilder()
            if (continuation > 0) {
                // Locale.US keeps the continuation number in ASCII digits whatever the device
                // locale.
                builder.append(String.format(Locale.US, "Cont(%d) ", continuation))
            }
            builder.append(msg.substring(start, start + length))
            // NONE has no branch and reaches the exception, so this printer must not be asked to
            // print at NONE.
            return when (level) {
                LogLevel.VERBOSE -> android.util.Log.v(tag, builder.toString())
                // DEV and INTERNAL have no logcat priority of their own and are written at debug.
                LogLevel.DEV, LogLevel.INTERNAL, LogLevel.DEBUG -> android.util.Log.d(
                    tag,
                    builder.toString()
                )
                LogLevel.INFO -> android.util.Log.i(tag, builder.toString())

                // Warnings and errors go through Sentry's logcat adapter, which writes to logcat
                // and also adds Sentry breadcrumbs.
                LogLevel.WARN -> SentryLogcatAdapter.w(tag, builder.toString())
                LogLevel.ERROR -> SentryLogcatAdapter.e(tag, builder.toString())
                else -> throw IllegalArgumentException(
                    String.format("unexpected level %s in print.", level)
                )
            }
        }

    }
}
