/*
 * Holds one medication library entry whose properties map to JSON keys through the companion's
 * FIELD_ constants, and presents it through SummarySource. getSummary builds the base text of name
 * plus brand. summaryDesc returns that text unchanged, while summaryName extends it with strength
 * and label-resolved unit and dosage form text. summaryExtras flattens selected properties into a
 * string map keyed by the same constants. The two status helpers compare status against a set of
 * values the caller passes in.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import app.serialization.SummarySource
import clinical.LabelProvider
import app.text.util.AndroidStringResolver
import ixrorix.PersistedField
import java.util.Date

data class MedicationLibraryItem(
    @SerializedName(FIELD_ID)
    @PersistedField
    var id: String,

    @SerializedName(FIELD_NAME)
    var name: String,

    @SerializedName(FIELD_BRAND_NAME)
    var brandName: String?,

    @SerializedName(FIELD_CODE)
    var code: String,

    @SerializedName(FIELD_VERSION)
    var version: String,

    @SerializedName(FIELD_DRUG_INFO_NUMBER)
    var drugInfoNumber: String?,

    @SerializedName(FIELD_DRUG_FAMILY)
    var drugFamily: String?,

    @SerializedName(FIELD_INGREDIENT_STRENGTH)
    var ingredientStrength: String?,

    @SerializedName(FIELD_INGREDIENT_STRENGTH_UNIT)
    var ingredientStrengthUnit: String?,

    @SerializedName(FIELD_DOSAGE_FORM)
    var dosageForm: String?,

    @SerializedName(FIELD_STATUS)
    var status: String,

    @SerializedName(FIELD_MEDICATION_TYPES)
    var types: List<String>,

    @SerializedName(FIELD_HIGH_ALERT)
    var highAlert: Boolean = false,

    @SerializedName(FIELD_NARCOTIC)
    var narcotic: Boolean = false,

    @SerializedName(FIELD_WEBSITE)
    var website: String? = null,

    @SerializedName(FIELD_ADMINISTRATION_INSTRUCTIONS)
    var instructions: String? = null,

    @SerializedName(FIELD_CREATE_USER_ID)
    var createUserId: Int,

    @SerializedName(FIELD_UPDATE_USER_ID)
    var updateUserId: Int,

    @SerializedName(FIELD_CREATED_AT)
    var createdAt: Date,

    @SerializedName(FIELD_UPDATED_AT)
    var updatedAt: Date
) : BaseModel(), SummarySource {

    /**
     * Builds the base label from name and appends the brand in parentheses, so name "Paracetamol"
     * with brand "Panadol" gives "Paracetamol (Panadol)".
     */
    fun getSummary(): String {
        var summary = name

        // When brandName is null, the safe call yields null, which is not equal to false, so both
        // null and blank brands are left out.
        if (brandName?.isNullOrBlank() == false) {
            summary += " ($brandName)"
        }

        return summary
    }

    /**
     * Both checks are plain membership tests on status; with no arguments, hasStatus returns false
     * and hasNotStatus returns true.
     */
    fun hasNotStatus(vararg statuses: String) = !statuses.contains(status)
    fun hasStatus(vararg statuses: String) = statuses.contains(status)

    /**
     * These keys appear in the SerializedName annotations and as keys in summaryExtras, so
     * renaming one changes both the JSON mapping and the extras map.
     */
    companion object {
        const val FIELD_ID = "id"
        const val FIELD_NAME = "name"
        const val FIELD_BRAND_NAME = "brand_name"
        const val FIELD_CODE = "code"
        const val FIELD_VERSION = "version"
        const val FIELD_DRUG_INFO_NUMBER = "drug_info_number"
        const val FIELD_DRUG_FAMILY = "drug_family"
        const val FIELD_INGREDIENT_STRENGTH = "ingredient_strength"
        const val FIELD_INGREDIENT_STRENGTH_UNIT = "ingredient_strength_unit"
        const val FIELD_DOSAGE_FORM = "dosage_form"
        const val FIELD_STATUS = "status"
        const val FIELD_MEDICATION_TYPES = "types"
        const val FIELD_HIGH_ALERT = "high_alert"
        const val FIELD_NARCOTIC = "narcotic"
        const val FIELD_WEBSITE = "website"
        const val FIELD_CREATE_USER_ID = "create_user_id"
        const val FIELD_UPDATE_USER_ID = "update_user_id"
        const val FIELD_CREATED_AT = "created_at"
        const val FIELD_UPDATED_AT = "updated_at"

        const val FIELD_ADMINISTRATION_INSTRUCTIONS = "instructions"

        const val FIELD_START_DATE = "start_date"
        const val FIELD_END_DATE = "end_date"
        const val FIELD_ROUTE = "route"
        const val FIELD_FREQUENCY = "frequency"

    }

    /**
     * This fixed type tag, together with id from summaryIdentifier, identifies the item as a
     * summary source.
     */
    override fun summaryType() = "medication_library"

    override fun summaryIdentifier() = id

    override fun summaryDesc(): String = getSummary()

    /**
     * Both labels are looked up under the same setting key; without a labelProvider they are null
     * and dropped by listOfNotNull. Parts are joined with no separator, so only strength gets a
     * leading space: strength "500" with unit label "mg" gives "Paracetamol 500mg".
     */
    override fun summaryName(matcher: AndroidStringResolver, labelProvider: LabelProvider?): String {
        val strengthUnitName = labelProvider?.getLabel("medication_unit_setting", ingredientStrengthUnit)
        val dosageFormName = labelProvider?.getLabel("medication_unit_setting", dosageForm)

        return listOfNotNull(
            getSummary(),
            ingredientStrength?.let { " $it" },
            strengthUnitName,
            dosageFormName
        ).joinToString("")
    }

    /**
     * Null values are kept in the map, booleans become "true" or "false", and types uses the
     * list's toString form, such as "[a, b]".
     */
    override fun summaryExtras(): Map<String, String?> {
        return mapOf(
            FIELD_NAME to name,
            FIELD_BRAND_NAME to brandName,
            FIELD_INGREDIENT_STRENGTH to ingredientStrength,
            FIELD_INGREDIENT_STRENGTH_UNIT to ingredientStrengthUnit,
            FIELD_NARCOTIC to narcotic.toString(),
            FIELD_HIGH_ALERT to highAlert.toString(),
            FIELD_DRUG_INFO_NUMBER to drugInfoNumber,
            FIELD_DRUG_FAMILY to drugFamily,
            FIELD_WEBSITE to website,
            FIELD_ADMINISTRATION_INSTRUCTIONS to instructions,
            FIELD_MEDICATION_TYPES to types.toString()
        )
    }

}
