/*
 * Carries a score field's linked field ids, operator and expanded formula, each defaulting to
 * empty. The formula map is parsed through ACSettingScoreExpandedFormulaAdapter, and every value
 * is valid.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ACSettingScore(
    @SerializedName("linked_field_ids") override val linkedFieldIds: List<Int> = emptyList(),
    @SerializedName("operator") val operator: String = "",
    @JsonAdapter(ACSettingScoreExpandedFormulaAdapter::class)
    @SerializedName("expanded_formula") override val expandedFormula: Map<String, Any> = emptyMap(),
): ACSetting(), IACScoreSettings {

    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean = true
}
