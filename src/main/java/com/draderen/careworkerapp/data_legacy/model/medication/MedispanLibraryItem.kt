/*
 * Models a drug library entry that Gson fills through the @SerializedName keys, and presents it
 * through the summary and extras interfaces. getSummary builds the base text, and both summaryDesc
 * and summaryName reuse it. summaryName then appends strength and labels looked up through an
 * optional label provider. summaryExtras turns the fixed fields into strings, while extras returns
 * the free-form libraryFields map as it is. All properties are var, so every summary reflects the
 * values at call time.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import app.serialization.ExtrasProvider
import app.serialization.SummarySource
import app.text.util.AndroidStringResolver
import clinical.LabelProvider
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class MedispanLibraryItem(
        @SerializedName(FIELD_NAME)
        var name: String,

        @SerializedName(FIELD_BRAND_NAME)
        var brandName: String?,

        @SerializedName(FIELD_INGREDIENT_STRENGTH)
        var ingredientStrength: String?,

        @SerializedName(FIELD_INGREDIENT_STRENGTH_UNIT)
        var ingredientStrengthUnit: String?,

        @SerializedName(FIELD_DOSAGE)
        var dosage: Int,

        @SerializedName(FIELD_DOSAGE_MAX)
        var dosageMax: Int,

        @SerializedName(FIELD_DOSAGE_FORM)
        var dosageForm: String,

        @SerializedName(FIELD_DOSAGE_UNIT)
        var dosageUnit: String?,

        @SerializedName(FIELD_ROUTE)
        var route: String,

        // Extensible field for dynamic library properties
        @SerializedName(FIELD_LIBRARY_FIELDS)
        var libraryFields: Map<String, Any>?

) : BaseModel(), SummarySource, ExtrasProvider {

    /**
     * These keys are used both for JSON mapping and as the keys of summaryExtras, so renaming one
     * changes both formats.
     */
    companion object {
        const val FIELD_NAME = "name"
        const val FIELD_BRAND_NAME = "brand_name"
        const val FIELD_INGREDIENT_STRENGTH = "ingredient_strength"
        const val FIELD_INGREDIENT_STRENGTH_UNIT = "ingredient_strength_unit"
        const val FIELD_DOSAGE = "dosage"
        const val FIELD_DOSAGE_MAX = "dosage_max"
        const val FIELD_DOSAGE_FORM = "dosage_form"
        const val FIELD_DOSAGE_UNIT = "dosage_unit"
        const val FIELD_ROUTE = "route"
        const val FIELD_LIBRARY_FIELDS = "library_fields"  // Field for dynamic library data
    }

    /**
     * Generates a summary string for the medication
     * Format: "drugName" or "drugName (brandName)"
     */
    fun getSummary(): String {
        return brandName?.let {
            // isBlank treats whitespace-only brands as absent, so brand "  " with name "Aspirin"
            // gives "Aspirin" and brand "Bayer" gives "Aspirin (Bayer)".
            if (!it.isBlank()) {
                "$name ($brandName)"
            } else {
                name
            }
        } ?: name
    }

    /**
     * A fixed type tag, the same for every instance.
     */
    override fun summaryType(): String = "meddbm_library"

    override fun summaryDesc(): String = getSummary()

    /**
     * Dosage ints become strings, so 0 becomes "0". Null optional fields stay as null entries
     * rather than being dropped, and libraryFields is left out because extras returns it.
     */
    override fun summaryExtras(): Map<String, String?> = mapOf( 
        FIELD_NAME to name,
        FIELD_BRAND_NAME to brandName,
        FIELD_INGREDIENT_STRENGTH to ingredientStrength,
        FIELD_INGREDIENT_STRENGTH_UNIT to ingredientStrengthUnit,
        FIELD_DOSAGE to dosage.toString(),
        FIELD_DOSAGE_MAX to dosageMax.toString(),
        FIELD_DOSAGE_FORM to dosageForm,
        FIELD_DOSAGE_UNIT to dosageUnit,
        FIELD_ROUTE to route,
    )

    /**
     * Only the name forms the identifier, so entries that differ only in brand or strength share
     * it.
     */
    override fun summaryIdentifier(): String = name

    override fun summaryName(matcher: AndroidStringResolver, labelProvider: LabelProvider?): String {
        // Both labels come from the "medication_unit_setting" set; with no labelProvider both are
        // null, leaving just the summary and strength.
        val strengthUnit = labelProvider?.getLabel("medication_unit_setting", ingredientStrengthUnit)
        val dosageFormUnit = labelProvider?.getLabel("medication_unit_setting", dosageForm)
        // Missing pieces are left out, and the rest join with no separator, so each supplies its
        // own leading space. Summary "A", strength "5" and labels "mg" and "Tablet" give "A 5mg Tablet".
        return listOfNotNull(getSummary(), ingredientStrength?.let { " $ingredientStrength"}, strengthUnit, dosageFormUnit?.let { " $it" }).joinToString("")
    }

    /**
     * May be null when the JSON had no library_fields.
     */
    override fun extras(): Map<String, Any>? {
        return libraryFields
    }
}
