/*
 * Describes one form field of a schema, read from JSON through Gson names, and exposes it through
 * the SummarySource methods as an item of type "form".
 */
package app.forms

import app.serialization.SummarySource
import app.text.util.AndroidStringResolver
import clinical.LabelProvider
import com.draderen.core.data.model.AutocompleteItem
import com.google.gson.annotations.SerializedName

class FormSchemaField(
    id: Int? = null,
    name: String? = null,
    @SerializedName("schema_id")
    val schemaId: String? = null,
    @SerializedName("is_required") val isRequired: Boolean? = null
) : AutocompleteItem(id, name), SummarySource {

    /**
     * A missing schemaId gives an empty identifier.
     */
    override fun summaryIdentifier(): String = schemaId ?: ""

    override fun summaryName(
        matcher: AndroidStringResolver,
        labelProvider: LabelProvider?
    ): String = name

    override fun summaryDesc(): String = ""

    override fun summaryType(): String = "form"

    /**
     * A null isRequired becomes the string "null", since Kotlin's toString on a null Boolean?
     * returns "null".
     */
    override fun summaryExtras(): Map<String?, String?> =
        mapOf("is_required" to isRequired.toString())

    companion object
}
