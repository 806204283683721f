/*
 * Describes a list field's options and selection bounds, read from JSON through the serialized
 * names in the companion object. Validation counts the selected options only for multi-select and
 * tag values. Scoring maps a submitted value back to the scores of the options whose value string
 * matches.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.Form2SubmissionTagListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap

data class ACSettingList(
    val addOtherOption: Boolean,
    val options: List<ACSettingListNameValue>,
    @SerializedName(FIELD_LOCALIZE_OPTIONS) val shouldLocalizeOptions: Boolean?,
    @SerializedName(FIELD_MIN_OPTIONS) val minOptions: Int = 0,
    @SerializedName(FIELD_MAX_OPTIONS) val maxOptions: Int = 0,
): ACSetting(), HasScoreSettings {


    companion object {
        const val FIELD_LOCALIZE_OPTIONS = "localize_option"
        const val FIELD_MAX_OPTIONS = "max_options"
        const val FIELD_MIN_OPTIONS = "min_options"
    }

    fun LinkedTreeMap<Any, Any>.toSettingList() {
        this.toString()
    }

    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean {
        // Only multi-select and tag list values are counted; any other value type, including null
        // or a single-choice list value, passes unchecked. A null options list counts as zero.
        val optionsCount = when (value) {
            is ACForm2SubmissionListMultipleFieldValue -> {
                value.options?.size ?: 0
            }
            is Form2SubmissionTagListFieldValue -> {
                value.options?.size ?: 0
            }
            else -> return true
        }
        // A bound of 0, the default, turns that check off. For example, minOptions 2 with one
        // selection fails here, and maxOptions 3 with four selections fails at the next check.
        if (minOptions > 0 && optionsCount < minOptions) {
            return false
        }
        if (maxOptions > 0 && optionsCount > maxOptions) {
            return false
        }
        return true
    }

    override fun scoreFrom(value: IACForm2SubmissionFieldValue): Any? {
        return when (value) {
            is ACForm2SubmissionListMultipleFieldValue -> {
                val selectedValues = value.options?.map { it.value } ?: emptyList()
                // Options are matched by value string, not by name. The result keeps the order of
                // this setting's options, so the first configured match supplies the score, which
                // may itself be null.
                val selectedOptions = options.filter { selectedValues.contains(it.value) }
                val selectedOptionsScores = selectedOptions.map { it.score }
                //TODO refactor to allow calculation of multiple scores
                selectedOptionsScores.firstOrNull()
            }

            is ACForm2SubmissionListFieldValue -> {
                // A single-choice value matches through its comparisonValue; if no option matches,
                // the score is null.
                options.firstOrNull { it.value == value.comparisonValue }?.score
            }

            else -> null
        }
    }
}
