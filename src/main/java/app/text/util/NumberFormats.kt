package app.text.util

import java.text.NumberFormat
import java.util.Locale

/**
 * Number formats for the app's locale, set once at start. Each getter returns a new format, so
 * callers may change it without affecting others.
 */
object NumberFormats {
    private var locale: Locale = Locale.getDefault()

    @JvmStatic
    fun setLocale(locale: Locale) {
        this.locale = locale
    }

    /** Plain numbers such as quantities: grouping, up to three fraction digits. */
    @JvmStatic
    fun getNumberFormat(): NumberFormat = NumberFormat.getNumberInstance(locale)

    /** Hours always show two fraction digits, e.g. 7.50. */
    @JvmStatic
    fun getHoursFormat(): NumberFormat = NumberFormat.getNumberInstance(locale).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }

    /** Decimal values such as percentages: at most two fraction digits. */
    @JvmStatic
    fun getDecimalFormat(): NumberFormat = NumberFormat.getNumberInstance(locale).apply {
        maximumFractionDigits = 2
    }
}
