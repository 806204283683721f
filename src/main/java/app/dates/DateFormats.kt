package app.dates

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

/** Parse an ISO date string (`yyyy-MM-dd`) and reformat it for display. */
fun String.formatDate(): String {
    val formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
    return reformatDate(this, "yyyy-MM-dd", formatter)
}

/** Parse a date-time string (`yyyy-MM-dd, HH:mm`) and reformat it for display. */
fun String.formatDateTimeIso(): String {
    val formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault())
    return reformatDate(this, "yyyy-MM-dd, HH:mm", formatter)
}

/** Parse a comma-separated list of times (`HH:mm, HH:mm, ...`) and reformat for display. */
fun String.formatTimeList(): String {
    return splitCommaList(this)
        .map { reformatDate(it, "HH:mm", DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())) }
        .joinToString(", ")
}

/** Parse a time string (`HH:mm`) and reformat it for display. */
fun String.formatTime(): String {
    val formatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
    return reformatDate(this, "HH:mm", formatter)
}

/** Parse a `dd/MM/yyyy, HH:mm` string and reformat it for display. */
fun String.formatDayMonthYearTime(): String {
    val formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault())
    return reformatDate(this, "dd/MM/yyyy, HH:mm", formatter)
}

/** Returns [date] unchanged when it cannot be parsed. */
private fun reformatDate(date: String, inputFormat: String, outputFormat: DateFormat): String {
    return try {
        // SimpleDateFormat is lenient by default, so out-of-range values roll over instead of
        // failing. parse reads from the start and ignores trailing text.
        val parsedDate = SimpleDateFormat(inputFormat, Locale.getDefault()).parse(date)
        parsedDate?.let { outputFormat.format(it) } ?: date
    } catch (e: Exception) {
        date
    }
}

private fun splitCommaList(text: String): List<String> {
    // Items are separated only by a comma followed by a space. Without that space, the whole
    // string stays one item.
    return if (text.contains(", ")) text.split(", ") else listOf(text)
}

/**
 * Midnight is taken in the device's time zone. The result is whole seconds times 1000, so its
 * milliseconds part is always zero.
 */
fun LocalDate.toEpochMillis(): Long =
    this.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000
