/*
 * Holds a tag-list form answer as a list of name/value options, which Gson reads and writes under
 * the "options" key. The option values serve for comparison, the names make a comma-joined
 * preview, and that preview also decides whether the field counts as answered.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingListNameValue
import com.draderen.core.data.model.AutocompleteItem
import com.google.gson.annotations.SerializedName

data class Form2SubmissionTagListFieldValue(
        @SerializedName(FIELD_OPTIONS)
        var options: List<ACSettingListNameValue>?
) : IACForm2SubmissionFieldValue {
    /**
     * Builds a new list on every read, keeping each option's value in order. Null options give an
     * empty list rather than null.
     */
    override val comparisonValue: ArrayList<String>
        get() = ArrayList<String>().apply {
            if (options != null) {
                addAll(options!!.map { it.value })
            }
        }

    override val previewValue: String? get() {
        // Uses the default ", " separator, so names A and B give "A, B". Null options give null,
        // and an empty list gives "".
        return options?.joinToString { it.name }
    }

    override fun getPreviewValueList(entity: ACForm2Entity?, helper: ACForm2EntityPreviewHelper?): ArrayList<String>? {
        val previewValue = this.previewValue
        // Wraps the whole joined preview as a single entry instead of one entry per tag.
        return if (previewValue == null) {
            null
        } else {
            arrayListOf(previewValue)
        }
    }

    override fun hasValue(field: ACForm2Field?): Boolean {
        val previewValue = this.previewValue
        // An empty options list yields "" here, so it counts as no value, the same as null.
        return !previewValue.isNullOrEmpty()
    }

    companion object {
        const val FIELD_OPTIONS = "options"

        fun createFieldValue(data: List<AutocompleteItem>): Form2SubmissionTagListFieldValue? {
            // Makes one option per item from its name and its description, using an empty string
            // when the description is missing.
            val fieldValueOptions = data.map { ACSettingListNameValue(it.name, it.description ?: "") }
            // Empty input returns null, so no value object is created with zero tags.
            return if (fieldValueOptions.isNotEmpty()) {
                Form2SubmissionTagListFieldValue(fieldValueOptions)
            } else null
        }
    }
}
