/*
 * Stores several picked autocomplete options. They are compared as the list of their names and
 * previewed as one joined string.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class ACForm2SubmissionAutocompleteListMultipleFieldValue(
    @SerializedName(
            FIELD_OPTIONS
    )
    var options: List<AutocompleteItem>?
) : BaseModel(), IACForm2SubmissionFieldValue {

    companion object {
        const val FIELD_OPTIONS = "options"
    }

    override val comparisonValue: ArrayList<String>
        get() {
            return arrayListOf<String>().also { lst ->
                options?.forEach { lst.add(it.name) }
            }
        }

    override val serializedValue: Any?
        get() = if (options != null) options?.map { serializer.toMap(it) } else null

    /**
     * An empty list gives null rather than an empty string. joinToString uses its default ", "
     * separator, so options A and B give "A, B".
     */
    override val previewValue: String?
        get() = options?.takeIf { it.isNotEmpty() }?.map { it.name }?.joinToString()

    /**
     * Null options and empty options both give an empty comparisonValue, so neither reports a
     * value.
     */
    override fun hasValue(field: ACForm2Field?): Boolean {
        return comparisonValue.isNotEmpty()
    }
}
