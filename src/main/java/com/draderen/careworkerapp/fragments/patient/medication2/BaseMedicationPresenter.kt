/*
 * Formats medication records for display, turning stored setting keys into readable labels through
 * the MedicationSettings lookup and localized strings from keyStringMatcher. Nearly every text
 * method reads settings, so it must be assigned before they are called. Missing input falls back
 * to the unknown string or a dash. A key that settings does not know falls back to its parsed
 * encoded value or, failing that, to a formatted settings error message. The methods are open so
 * subclasses can change individual pieces.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import app.datetime.LocalizedDateFormatter
import app.text.util.KeyStringMatcher
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.hasKey
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder
import com.draderen.core.util.DateUtil
import com.draderen.core.util.parseEncodedValue
import java.util.Date

open class BaseMedicationPresenter(val keyStringMatcher: KeyStringMatcher) :
    IBaseMedicationPresenter {
    /**
     * Reading this lateinit before it is assigned throws UninitializedPropertyAccessException, so
     * callers must set it before building any text.
     */
    open lateinit var settings: MedicationSettings
    // Text

    open fun buildDosageText(data: Medication): FormTextBuilder {
        val tb = FormTextBuilder()

        tb.append("${keyStringMatcher.getString(R.string.dosage_quantity)}: ${data.dosage} ${settings.label("medication_unit_setting", data.dosageUnit)}")

        return tb
    }

    /**
     * Both fields pass the same three-way test against the unit settings. A null value passes. A
     * value passes if settings.unit is null or contains the key, because != false treats a null
     * lookup as a pass. A value also passes if it parses as an encoded value.
     */
    open fun hasValidUnits(data: Medication): Boolean {
        return data.ingredientStrengthUnit.let {
            (it == null
                    || settings.unit?.hasKey(it) != false
                    || it.parseEncodedValue() != null)
        }
                && data.dosageForm.let {
            (it == null
                    || settings.unit?.hasKey(it) != false
                    || it.parseEncodedValue() != null)
        }
    }

    open fun formatLocalDate(date: Date?): String {
        return if (date == null) keyStringMatcher.getString(R.string.unknown) else DateUtil.formatDate(
            date,
            "yyy-MM-dd"
        )
    }

    open fun formatTimeString(time: String?): String {
        return if (time.isNullOrEmpty()) keyStringMatcher.getString(R.string.unknown) else {
            LocalizedDateFormatter.formatTimeString(time)
        }
    }

    open fun formatDateString(date: String?): String {
        return if (date.isNullOrEmpty()) keyStringMatcher.getString(R.string.unknown) else {
            LocalizedDateFormatter.formatDateString(date)
        }
    }

    override fun toYesNo(yes: Boolean, yesResId: Int, noResId: Int): String {
        return if (yes) keyStringMatcher.getString(yesResId) else keyStringMatcher.getString(noResId)
    }

    /**
     * Returns null rather than an empty string when neither flag is set, so callers can skip the
     * label entirely. When both are set, the two strings are joined with the default ", "
     * separator.
     */
    open fun buildFlagsLabel(narcotic: Boolean, highAlert: Boolean): String? {
        val flags = mutableListOf<String>()
        if (narcotic) flags.add(keyStringMatcher.getString(R.string.narcotic))
        if (highAlert) flags.add(keyStringMatcher.getString(R.string.medication_high_alert))
        return if (flags.isEmpty()) null else flags.joinToString()
    }

    open fun buildMedicationText(data: Medication): FormTextBuilder {
        return (data.toDisplayText(settings))
    }

    open fun formatSettingLabel(settingKey: String, vararg valueKeys: String?): String {
        // A call with no keys, or with only nulls, yields "-" without consulting settings.
        if (valueKeys.filterNotNull().isEmpty()) {
            return "-"
        }

        // Returns on the first key that settings does not know, giving its decoded value or the
        // error text. The combined label is built only when every key is known.
        for (key in valueKeys) {
            if (settings.hasKey(settingKey, key)) {
                continue
            }

            return key.orEmpty().parseEncodedValue() ?: String.format(
                keyStringMatcher.getString(
                    R.string.medication_settings_error_format
                ), settings.error(settingKey)
            )
        }

        return settings.label(settingKey, *valueKeys)
    }


    open fun buildFrequencyText(data: Medication, isShort: Boolean): String {
        val builder = FormTextBuilder()
        // Comparing with false means a null frequency section does not count as an error. Only an
        // explicit missing key short-circuits to the error message.
        if (settings.frequency?.hasKey(data.frequencySetting) == false) {
            return String
                .format(
                    keyStringMatcher.getString(R.string.medication_settings_error_format),
                    settings.error("medication_frequency_setting")
                )
        }
        builder.append(
            settings.label(
                "medication_frequency_setting",
                data.frequencySetting
            )
        )

        // The PRN marker, and the reason when one is present, are appended after the frequency
        // label.
        if (data.prnAsNeeded) {
            builder.append(", PRN")

            data.prnReason?.let {
                builder.append(" $it")
            }
        }

        return builder.toString()
    }

    companion object
}
