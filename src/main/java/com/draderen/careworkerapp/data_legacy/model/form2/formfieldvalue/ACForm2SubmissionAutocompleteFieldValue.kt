/*
 * Wraps a single picked AutocompleteItem, read from JSON through
 * ACAutocompleteFieldValueJsonAdapter. The item is compared by its id, previewed by its name and
 * serialized to a map.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ACForm2SubmissionAutocompleteFieldValue(
        @SerializedName(
                VALUE
        )
        @JsonAdapter(ACAutocompleteFieldValueJsonAdapter::class)
        private val value: AutocompleteItem?
) : BaseModel(), IACForm2SubmissionFieldValue {
    companion object {
        const val VALUE = "value"
    }

    override val comparisonValue: Int?
        get() = value?.id

    val option: AutocompleteItem?
        get() = value

    override val previewValue: String?
        get() = value?.name

    /**
     * Gives a one-element list holding the name, or null when there is no item or no name.
     */
    override fun getPreviewValueList(
            entity: ACForm2Entity?,
            helper: ACForm2EntityPreviewHelper?
    ): ArrayList<String>? = previewValue?.let { arrayListOf(it) }

    override val serializedValue: Any?
        get() = if (value != null) serializer.toMap(value) else null

    /**
     * An item counts only when its name is non-empty, so an item with an id but a blank name
     * reports no value.
     */
    override fun hasValue(field: ACForm2Field?): Boolean {
        return value?.name.isNullOrEmpty().not()
    }
}
