/*
 * Gson-mapped unit medication setting that overrides the enabled flag and labels from
 * MedicationSetting and adds three nullable flags, each null when its key is absent.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UnitMedicationSetting(
    @SerializedName("is_enabled")
    override val isEnabled: Boolean? = null,

    @SerializedName("labels")
    override val labels: MedicationLabel? = null,

    @SerializedName(FIELD_IS_INGREDIENT_STRENGTH)
    val isIngredientString: Boolean? = null,

    @SerializedName(FIELD_IS_DOSAGE_QUANTITY)
    val isDosageQuantity: Boolean? = null,

    @SerializedName(FIELD_IS_DOSAGE_FORM)
    val isDosageForm: Boolean? = null,
) : MedicationSetting(), Serializable {
    companion object {
        /**
         * Key for isIngredientString; the property name and the key differ, so go by this
         * constant.
         */
        const val FIELD_IS_INGREDIENT_STRENGTH = "is_ingredient_strength"
        const val FIELD_IS_DOSAGE_QUANTITY = "is_dosage_quantity"
        const val FIELD_IS_DOSAGE_FORM = "is_dosage_form"
    }
}
