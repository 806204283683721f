/*
 * Holds the settings of a wound healing score field: the ids of the fields with the current and
 * original size, plus a score formula parsed by a custom adapter.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ACSettingWoundHealing(
    @SerializedName("current_size_id")
    private val currentSizeId: Int? = null,
    @SerializedName("original_size_id")
    private val originalSizeId: Int? = null,
    @SerializedName("expanded_formula")
    @JsonAdapter(ACSettingScoreExpandedFormulaAdapter::class)
    override val expandedFormula: Map<String, Any> = emptyMap()
) : ACSetting(), IACScoreSettings {
    /**
     * Accepts every value.
     */
    override fun isValid(value: IACForm2SubmissionFieldValue?) = true
    /**
     * Returns the current size id first, then the original one; either entry may be null.
     */
    override val linkedFieldIds: List<Int?> get() = listOf(currentSizeId, originalSizeId)
}
