/*
 * Process-wide logging facade. The many info, warn, debug, error, dev and verbose overloads each
 * reduce their input to a single string tag and message. That input can be a LogCategory or a
 * string tag, a format with args, or a throwable. Everything funnels into log, which drops levels
 * below minLevel and gives the line to every registered printer. While enabled is set, each line
 * is prefixed with a timestamp and the first stack frame outside Logger. Only a LogcatPrinter is
 * registered at init, and minLevel starts at WARN until setLevel changes it.
 */
package logging

import app.chat2.ChatLogLevel
import app.json.convert.CallbackDispatcher
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale

object Logger {


    /**
     * While true, log prefixes lines with callerTag, which walks the current thread's stack each
     * time.
     */
    private var enabled = true
    private val printers: MutableCollection<Printer> = ArrayList()
    private val defaultTag: LogCategory

    init {
        printers.add( LogcatPrinter())

         defaultTag = LogCategory.DEFAULT
    }


    /**
     * Frames of these classes are skipped when searching for the caller, alongside the prefix
     * check on Logger's own name.
     */
    private val ignoredClasses = setOf(Logger::class.java.name)

    private fun findCallerTag(elements: Array<StackTraceElement>): String? {

        val selfKlass = javaClass.name
        var selfPassed = false
        var active: StackTraceElement? = null
        for (element in elements) {
            val className = element.className
            if (className.equals(selfKlass, ignoreCase = true)) {
                selfPassed = true
            }
            if (selfPassed) {
                if (className.startsWith(selfKlass) ||
                    ignoredClasses.contains(className)
                ) {
                    continue
                }
                active = element
                //first non-logger caller
                break
            }
        }
        if (active == null) {
            return null
        }
        val fullClass = active.className
        val classNames = fullClass.split(".").toTypedArray()
        val className: String = classNames.get(classNames.size - 1)
        val methodName: String = active.getMethodName()
        val lineNumber: Int = active.getLineNumber()
        // SimpleDateFormat holds mutable state, so the shared instance is locked while formatting.
        val time = synchronized(timeFormat) { timeFormat.format(System.currentTimeMillis()) }
        return "[" + time + " " + className + ":" + methodName + "():" + lineNumber + "]"
    }

    @JvmStatic
    fun info(s: String?, vararg args: Any?) {
        // Goes through the LogCategory overload, which turns defaultTag into a string with tag().
        info(defaultTag, s, *args)
    }

    @JvmStatic
    fun dev(msg: String) {
        dev(LogCategory.DEFAULT, msg)
    }

    @JvmStatic
    fun dev(tag: LogCategory, msg: String) {
        // The message-only dev overloads test INTERNAL here, while the format overloads further
        // down test DEV.
        val level = LogLevel.INTERNAL
        if (isLoggable(level)) {
            log(tag.tag(), level, msg)
        }
    }

    @JvmStatic
    fun info(tag: String, s: String?) {
        log(tag, LogLevel.INFO, s)
    }

    @JvmStatic
    fun info(tag: String, s: String?, vararg args: Any?) {
        val level = LogLevel.INFO
        if (isLoggable(level)) {
            var msg = s
            // Without args the text is not formatted, so a literal % is harmless. With args and a
            // null s, the message becomes null and log prints an empty body.
            if (args.isNotEmpty()) {
                msg = if (s != null) String.format(s, *args) else null
            }
            log(tag, level, msg)
        }
    }

    @JvmStatic
    fun info(tag: LogCategory, s: String?) {
        info(tag.tag(), s)
    }

    @JvmStatic
    fun info(tag: LogCategory, s: String?, vararg args: Any?) {
        info(tag.tag(), s, *args)
    }

    private fun log(tag: String, level: LogLevel, message: String?) {
        if (!isLoggable(level)) {
            return
        }
        for (printer in printers) {
            // A null message prints as an empty body. The caller tag is built inside the loop, so
            // each printer costs its own stack walk and timestamp.
            var line = if (message == null) "" else message
            if (enabled) {
                line = callerTag() + " " + line
            }

            printer.print(level, tag, line)
        }
    }

    /**
     * Network failures (an [UnknownHostException] anywhere in the cause chain) yield an empty string.
     */
    private fun stackTraceToString(throwable: Throwable): String {
        var cause: Throwable? = throwable
        while (cause != null) {
            if (cause is UnknownHostException) {
                return ""
            }

            cause = cause.cause
        }

        // Otherwise the whole trace, causes included, is written through a PrintWriter into a
        // string.
        val writer = StringWriter()
        val stringWriter = PrintWriter(writer)
        throwable.printStackTrace(stringWriter)
        stringWriter.flush()
        return writer.toString()
    }

    @JvmStatic
    fun verbose(
        format: String, vararg args: Any?,
    ) {
        verbose(defaultTag, format, *args)
    }

    fun verbose(
        tag: LogCategory, format: String, vararg args: Any?,
    ) {
        verbose(tag.tag(), format, *args)
    }

    @JvmStatic
    fun warn(s: String?) {
        warn(defaultTag, s)
    }

    @JvmStatic
    fun warn(tag: LogCategory, s: String?) {
        warn(tag.tag(), s)
    }

    @JvmStatic
    fun warn(throwable: Throwable?) {
        warn(defaultTag, throwable)
    }

    @JvmStatic
    fun warn(tag: String, s: String?) {
        log(tag, LogLevel.WARN, s)
    }

    @JvmStatic
    fun warn(tag: String, s: String?, vararg args: Any?) {
        val level = LogLevel.WARN
        if (isLoggable(level)) {
            // Unlike info and debug, any non-null s goes through String.format even with no args,
            // so a literal % must be written as %%. A null s logs an empty body.
            var msg: String? = null
            if (s != null) {
                msg = String.format(s, *args)
            }
            log(tag, level, msg)
        }
    }

    @JvmStatic
    fun warn(tag: String, throwable: Throwable?) {
        warn(tag, stackTraceString(throwable))
    }

    @JvmStatic
    fun warn(tag: LogCategory, s: String?, vararg args: Any?) {
        warn(tag.tag(), s, *args)
    }


    /**
     * Produces times such as 09:05:07.042 for the caller prefix.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
    private fun callerTag(): String {
        val stackTrace = Thread.currentThread().stackTrace
        return findCallerTag(stackTrace) ?: ""
    }

    @JvmStatic
    fun warn(
        tag: LogCategory, throwable: Throwable?,
    ) {
        warn(tag.tag(), throwable)
    }

    @JvmStatic
    fun warn(s: String?, vararg args: Any?) {
        warn(defaultTag, s, *args)
    }

    @JvmStatic
    fun debug(s: String?) {
        debug(defaultTag, s)
    }

    @JvmStatic
    fun debug(s: String?, throwable: Throwable?) {
        debug(defaultTag, s, throwable)
    }

    @JvmStatic
    fun debug(s: String?, vararg args: Any?) {
        debug(defaultTag, s, *args)
    }

    @JvmStatic
    fun debug(throwable: Throwable?) {
        // Goes through debug2, which logs the throwable's stack-trace text at DEBUG.
        debug2(defaultTag, throwable)
    }

    @JvmStatic
    fun dev(format: String, vararg args: Any?) {
        dev(defaultTag, format, *args)
    }

    @JvmStatic
    fun dev(throwable: Throwable?) {
        dev(defaultTag, throwable)
    }

    fun dev(
        tag: String, format: String, vararg args: Any?,
    ) {
        val level = LogLevel.DEV
        if (isLoggable(level)) {
            var msg = format
            if (args.isNotEmpty()) {
                msg = String.format(format, *args)
            }
            log(tag, level, msg)
        }
    }

    @JvmStatic
    fun dev(tag: String, throwable: Throwable?) {
        dev(tag, stackTraceString(throwable))
    }

    fun dev(
        tag: LogCategory, format: String, vararg args: Any?,
    ) {
        dev(tag.tag(), format, *args)
    }

    @JvmStatic
    fun dev(
        tag: LogCategory, throwable: Throwable?,
    ) {
        dev(tag.tag(), throwable)
    }

    @JvmStatic
    fun debug(tag: String, s: String?) {
        log(tag, LogLevel.DEBUG, s)
    }

    @JvmStatic
    fun debug(tag: String, s: String?, throwable: Throwable?) {
        // A null s is concatenated as the text "null", and a null throwable adds only a trailing
        // newline.
        debug(tag, s + "\n" + stackTraceString(throwable))
    }

    @JvmStatic
    fun debug(tag: String, s: String?, vararg args: Any?) {
        val level = LogLevel.DEBUG
        if (isLoggable(level)) {
            var msg = s
            if (args.isNotEmpty()) {
                msg = if (s != null) String.format(s, *args) else null
            }
            log(tag, level, msg)
        }
    }

    @JvmStatic
    fun debug2(tag: String, throwable: Throwable?) {
        debug(tag, stackTraceString(throwable))
    }

    @JvmStatic
    fun debug(tag: LogCategory, s: String?) {
        debug(tag.tag(), s)
    }

    @JvmStatic
    fun debug(tag: LogCategory, s: String?, throwable: Throwable?) {
        debug(tag.tag(), s, throwable)
    }

    @JvmStatic
    fun debug(
        tag: LogCategory, s: String?, vararg args: Any?,
    ) {
        debug(tag.tag(), s, *args)
    }

    @JvmStatic
    fun debug2(tag: LogCategory, throwable: Throwable?) {
        debug2(tag.tag(), throwable)
    }

    @JvmStatic
    fun error(s: String?) {
        error(defaultTag, s)
    }

    @JvmStatic
    fun error(throwable: Throwable?) {
        error(defaultTag, throwable)
    }

    @JvmStatic
    fun error(tag: String, s: String?) {
        log(tag, LogLevel.ERROR, s)
    }

    @JvmStatic
    fun error(tag: String, throwable: Throwable?) {
        error(tag, stackTraceString(throwable))
    }

    @JvmStatic
    fun error(tag: LogCategory, s: String?) {
        error(tag.tag(), s)
    }

    @JvmStatic
    fun error(tag: LogCategory, throwable: Throwable?) {
        error(tag.tag(), throwable)
    }

    /**
     * Null gives an empty string. On Android, Log.getStackTraceString is used. When
     * CallbackDispatcher reports a JVM runtime, the local formatter runs instead, which likewise
     * returns an empty string for UnknownHostException chains.
     */
    fun stackTraceString(throwable: Throwable?): String {
        if (throwable == null) {
            return ""
        }

        return if (!CallbackDispatcher.isJvmRuntime()) {
            android.util.Log.getStackTraceString(throwable)
        } else stackTraceToString(throwable)
    }

    fun isLoggable(level: LogLevel): Boolean {
        // With minLevel WARN (5), WARN, ERROR and NONE pass and INFO (4) is rejected. NONE's order
        // of Int.MAX_VALUE passes any threshold.
        return level.order >= minLevel.order
    }

    /** Logs only the loggable entry with the lowest level. */
    fun logLowestLevel(
        tag: LogCategory, vararg logs: Pair<LogLevel, String>,
    ) {
        val list = logs
            .filter { isLoggable(it.first) }
        // Example with minLevel INFO: DEBUG "a" is filtered out, leaving INFO "b" and ERROR "c",
        // so INFO, the lowest remaining order, prints "b". If nothing is loggable, nothing prints.
        val item = list.minByOrNull { it.first.order }
        item?.let {
            val level = it.first
            val message = it.second
            log(tag.tag(), level, message)
        }
    }


    /**
     * Only setLevel writes this field, so until it is called only WARN, ERROR and NONE entries
     * pass.
     */
    private var minLevel = LogLevel.WARN
    fun setLevel(value: LogLevel) {
        // INTERNAL is stored as VERBOSE, so setLevel never makes the threshold INTERNAL. For
        // example, setLevel(INTERNAL) admits orders 2 and up.
        this.minLevel = if (value == LogLevel.INTERNAL) {
            LogLevel.VERBOSE
        } else {
            value
        }
    }

    fun setLevel(value: ChatLogLevel) {
        // The value is converted with LogLevel.fromExternalLevel, which never yields DEV or
        // INTERNAL.
        this.setLevel(LogLevel.fromExternalLevel(value))
    }

    fun verbose(
        tag: String, format: String, vararg args: Any?,
    ) {
        val level = LogLevel.VERBOSE
        if (isLoggable(level)) {
            var msg = format
            // Formatting happens only when args are given, so a bare format string is printed
            // exactly as written.
            if (args.isNotEmpty()) {
                msg = String.format(format, *args)
            }
            log(tag, level, msg)
        }
    }

    fun getLevel(): LogLevel {
        return this.minLevel;
    }
}
