package durations

import app.text.util.NumberFormats

/**
 * Formats a number of hours for display, in the app's hours format (two fraction digits).
 */
class DurationFormatter {
    companion object {
        fun format(hours: Double): String = NumberFormats.getHoursFormat().format(hours)
    }
}
