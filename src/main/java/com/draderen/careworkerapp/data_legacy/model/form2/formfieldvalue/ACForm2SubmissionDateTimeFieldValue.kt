/*
 * Holds a date-time string, which counts as set only if it parses with yyy-MM-dd'T'HH:mm:ssz. It
 * is previewed through LocalizedDateFormatter.formatDateTime.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.core.util.DateUtil
import com.google.gson.annotations.SerializedName
import app.datetime.LocalizedDateFormatter
import java.util.Calendar

class ACForm2SubmissionDateTimeFieldValue(
    @SerializedName(
            VALUE
    )
    var value: String?
) : IACForm2SubmissionFieldValue {
    companion object {
        const val VALUE = "value"
    }

    /**
     * Comparison uses the raw string, so the same instant written with different zones compares as
     * different.
     */
    override val comparisonValue: String?
        get() = value?.toString()

    override val previewValue: String?
        get() = value?.let {
            val calendar = Calendar.getInstance()
            // A string that fails the pattern, such as a plain date with no time, gives a null
            // preview. hasValue uses the same pattern, so the two agree.
            val result = DateUtil.parseDateOrNull(it, "yyy-MM-dd'T'HH:mm:ssz") ?: return@let null
            calendar.time = result
            LocalizedDateFormatter.formatDateTime(calendar.time)
        }

    override fun getPreviewValueList(
            entity: ACForm2Entity?,
            helper: ACForm2EntityPreviewHelper?
    ): ArrayList<String>? = previewValue?.let { arrayListOf(it) }

    override fun hasValue(field: ACForm2Field?): Boolean {
        return DateUtil.parseDateOrNull(value, "yyy-MM-dd'T'HH:mm:ssz") != null
    }
}
