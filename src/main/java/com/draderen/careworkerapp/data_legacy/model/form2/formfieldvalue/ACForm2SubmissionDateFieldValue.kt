/*
 * Holds a date as a string, which counts as set only when it parses with the pattern yyy-MM-dd. It
 * is previewed through LocalizedDateFormatter.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.core.util.DateUtil
import com.google.gson.annotations.SerializedName
import app.datetime.LocalizedDateFormatter
import java.util.Calendar

data class ACForm2SubmissionDateFieldValue(
    @SerializedName(
            VALUE
    )
    var value: String?
) : IACForm2SubmissionFieldValue {
    companion object {
        const val VALUE = "value"
    }

    override val comparisonValue: String?
        get() = value?.toString()

    override val previewValue: String?
        get() = value?.let {
            val calendar = Calendar.getInstance()
            // A string that does not parse makes the preview null instead of throwing. This
            // matches hasValue, which uses the same pattern.
            calendar.time = DateUtil.parseDateOrNull(it, "yyy-MM-dd") ?: return@let null
            // Sets the year, month and day to the values the calendar already holds. The
            // three-argument set leaves the time-of-day fields unchanged.
            calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
            )
            LocalizedDateFormatter.formatDate(calendar.time)
        }

    override fun getPreviewValueList(
            entity: ACForm2Entity?,
            helper: ACForm2EntityPreviewHelper?
    ): ArrayList<String>? = previewValue?.let { arrayListOf(it) }

    override fun hasValue(field: ACForm2Field?): Boolean {
        return DateUtil.parseDateOrNull(value, "yyy-MM-dd") != null
    }
}
