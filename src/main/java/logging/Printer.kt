package logging

/** Writes one log message somewhere; returns what the underlying writer returned. */
interface Printer {
    fun print(level: LogLevel, tag: String, msg: String): Int
}
