/*
 * Turns medication and administration records into display strings and local dates or times.
 * Administered timestamps must carry an offset or zone and are shifted to the device zone; planned
 * timestamps are local values paired with a separate zone name, resolved by parsePlannedDateTime.
 * Parse failures never reach callers: they become an empty string, "-", or the current date or
 * time, depending on the function.
 */
package app.visit2

import app.dates.formatDate
import app.dates.formatDateTimeIso
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan
import com.draderen.careworkerapp.data_legacy.model.medication.administration.MedicationEvent
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * Shared by the administered and planned date-time formatters: day/month/year, then 24-hour time.
 */
private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy, HH:mm")

/**
 * Keeps the wall-clock fields as written and drops any offset or zone instead of converting; null
 * or unparseable input gives null.
 */
fun RalsaVan.parseAdministeredAt(): LocalDateTime? =
    try {
        LocalDateTime.parse(administeredAt, DateTimeFormatter.ISO_DATE_TIME)
    } catch (e: Exception) {
        null
    }

fun RalsaVan.formatAdministeredDateTime(): String =
    try {
        administeredAt.parseZonedDateTime().format(dateTimeFormatter).toString()
    } catch (e: Exception) {
        ""
    }

fun RalsaVan.formatAdministeredTime(): String =
    try {
        // Truncation drops seconds so LocalTime.toString prints hours and minutes, e.g. 09:05:42
        // becomes "09:05".
        administeredAt.parseZonedDateTime().toLocalTime().truncatedTo(ChronoUnit.MINUTES).toString()
    } catch (e: Exception) {
        ""
    }

/**
 * LLL is the standalone abbreviated month name in the default locale.
 */
fun LocalDateTime.formatLongDate(): String =
    try {
        format(DateTimeFormatter.ofPattern("LLL dd, yyyy"))
    } catch (e: Exception) {
        "-"
    }

/**
 * Each unit, route and frequency code is turned into a label through its own setting list; a
 * missing strength prints "-".
 */
fun Medication.describeMedication(medicationSettings: MedicationSettings): String {
    val ingredientUnit = medicationSettings.label("medication_unit_setting", ingredientStrengthUnit)
    val dosageFormUnit = medicationSettings.label("medication_unit_setting", dosageForm)
    val routeLabel = medicationSettings.label("medication_medication_route_setting", route)
    val frequencyLabel = medicationSettings.label("medication_frequency_setting", frequencySetting)
    return "$name, ${ingredientStrength ?: "-"} $ingredientUnit $dosageFormUnit, $routeLabel, $frequencyLabel"
}

fun Medication.describeDosage(medicationSettings: MedicationSettings): String =
    "${dosage} ${medicationSettings.label("medication_unit_setting", dosageUnit)}"

// Maps each setting's value to its name.
fun List<ACSettingListNameValue>?.toNameValueMap(): Map<String, String>? =
    this?.associateBy({ it.value }, { it.name })?.toMap()

/**
 * Throws on null or offset-less input, so callers wrap it; the same instant is re-expressed in the
 * device zone, e.g. 12:00+00:00 reads 14:00 on a device at UTC+2.
 */
private fun String?.parseZonedDateTime(): ZonedDateTime =
    ZonedDateTime
        .parse(this, DateTimeFormatter.ISO_DATE_TIME)
        .toInstant()
        .atZone(ZoneId.systemDefault())

/**
 * Falls back to today when the planned value or zone is missing or invalid.
 */
fun MedicationEvent.plannedDate(): LocalDate =
    parsePlannedDateTime(this.eventPlannedDatetime, this.eventPlannedTimeZone)?.toLocalDate()
        ?: LocalDate.now()

fun MedicationEvent.plannedTime(): LocalTime =
    parsePlannedDateTime(eventPlannedDatetime, eventPlannedTimeZone)
        ?.toLocalTime()
        ?.truncatedTo(ChronoUnit.MINUTES)
        ?: LocalTime.now()

fun MedicationEvent.formatPlannedTime(): String =
    parsePlannedDateTime(eventPlannedDatetime, eventPlannedTimeZone)
        ?.let { DateTimeFormatter.ofPattern("HH:mm").format(it) }
        ?: "-"

fun RalsaVan.formatPlannedDateTime(): String =
    try {
        parsePlannedDateTime(eventPlannedDatetime, eventPlannedTimezone)?.format(dateTimeFormatter) ?: ""
    } catch (e: Exception) {
        ""
    }

fun formatAddress(line1: String?, line2: String?, hidden: Boolean): String =
    if (hidden) {
        "-"
    } else if (line1.isNullOrEmpty()) {
        "-"
    } else if (line2.isNullOrEmpty()) {
        line1.formatDate()
    } else {
        "$line1, $line2".formatDateTimeIso()
    }

// Interprets the planned local date-time in its own time zone, then converts it to the device zone.
private fun parsePlannedDateTime(value: String?, timeZone: String?): ZonedDateTime? =
    runCatching {
        // ZoneId.of rejects a null or unknown zone and LocalDateTime.parse rejects null or
        // offset-bearing text; runCatching turns either into null. Example: 09:00 in a UTC+1 zone
        // reads 11:00 on a UTC+3 device.
        LocalDateTime.parse(value)
            .atZone(ZoneId.of(timeZone))
            .toInstant()
            .atZone(ZoneId.systemDefault())
    }.getOrNull()

/**
 * Compares year and day of year; a null on either side gives false, even when both are null.
 */
fun LocalDateTime?.isSameDay(other: LocalDateTime?): Boolean =
    this != null && other != null && this.year == other.year && this.dayOfYear == other.dayOfYear
