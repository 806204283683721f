/*
 * Checkbox settings that hold the score for each state. Any value passes validation, and the score
 * is picked from the value's checked state.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionCheckboxFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.google.gson.annotations.SerializedName

class ACSettingCheckBox(
        @SerializedName("unchecked_score")
        val uncheckedScore: Double? = null,
        @SerializedName("checked_score")
        val checkedScore: Double? = null) : ACSetting(), HasScoreSettings {

    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean = true

    /**
     * A null value counts as unchecked. A checkbox value picks the checked or unchecked score from
     * its comparison flag. Any other value type yields null, and so does a missing score for the
     * chosen state.
     */
    override fun scoreFrom(value: IACForm2SubmissionFieldValue?): Any? = when (value) {
        null -> uncheckedScore
        is ACForm2SubmissionCheckboxFieldValue -> if (value.comparisonValue) checkedScore else uncheckedScore
        else -> null
    }
}
