/*
 * Holds a multiple-choice answer as the chosen options plus free text for an "Other" choice, read
 * and written by Gson under "options" and "other". createFieldValue builds it from picked
 * autocomplete items. Comparison uses each option's value, while preview joins the option names
 * and the other text into one string that getPreviewValueList and hasValue reuse.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.core.data.model.AutocompleteItem
import com.google.gson.annotations.SerializedName

data class ACForm2SubmissionListMultipleFieldValue(@SerializedName(FIELD_OPTIONS)
                                                   var options: List<ACSettingListNameValue>?,
                                                   @SerializedName(FIELD_OTHER)
                                                   var other: String?) : IACForm2SubmissionFieldValue {


    companion object {
        const val FIELD_OPTIONS = "options"
        const val FIELD_OTHER = "other"
        const val OTHER = "Other"

        /**
         * Returns null when nothing was picked. On a follow-up form an item described as "Other"
         * is not stored as an option but sets other to an empty string: items A and Other give
         * options [A] and other "". On other forms, Other stays an option and other is null.
         */
        fun createFieldValue(data: List<AutocompleteItem>, isFollowUpForm: Boolean): ACForm2SubmissionListMultipleFieldValue? {
            val values: ArrayList<ACSettingListNameValue> = arrayListOf()
            var otherValue: String? = null
            for (value in data) {
                if (isFollowUpForm && value.description == OTHER) {
                    continue
                }
                values.add(ACSettingListNameValue(value.name, value.description ?: ""))
            }
            if (isFollowUpForm && data.any { it.description == OTHER }) {
                otherValue = ""
            }
            if (values.isEmpty() && otherValue == null) {
                return null
            }
            return ACForm2SubmissionListMultipleFieldValue(values, otherValue)
        }
    }

    override val comparisonValue: ArrayList<String> get() {
        val list = arrayListOf<String>()
        options?.forEach {
            list.add(it.value)
        }
        return list
    }

    /**
     * Option names are joined with ", ", and non-blank other text is appended after Other. For
     * example, names A and B with other "fell" give "A, B, Other (fell)".
     */
    override val previewValue: String? get() {
        if (options.isNullOrEmpty() && other.isNullOrEmpty()) {
            return null
        } else {
            val list = arrayListOf<String>()
            options?.forEach {
                list.add(it.name)
            }

            val otherVal = other

            if (otherVal.isNullOrBlank()) {
                return list.joinToString()
            } else {
                list.add(OTHER)
                return "${list.joinToString()} ($otherVal)"
            }
        }
    }

    override fun getPreviewValueList(entity: ACForm2Entity?, helper: ACForm2EntityPreviewHelper?): ArrayList<String>? =
        previewValue?.let { arrayListOf(it) }

    /**
     * A non-null other decides alone, so options paired with the empty other of a follow-up form
     * still count as no value.
     */
    override fun hasValue(field: ACForm2Field?): Boolean {
        return if (other != null) !other!!.isBlank() else previewValue != null
    }
}
