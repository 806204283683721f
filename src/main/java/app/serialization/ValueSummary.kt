/*
 * A label/value pair that Gson fills from the "label" and "value" JSON keys and exposes as a
 * SummarySource. The factory uses it for the "vitals" type in non-library requests. The value
 * becomes the item identifier and the label its name. The description and type are empty strings,
 * and the extras are an empty map.
 */
package app.serialization

import app.text.util.AndroidStringResolver
import clinical.LabelProvider
import com.google.gson.annotations.SerializedName

class ValueSummary : SummarySource {

    @SerializedName("label")
    private var label: String? = null

    @SerializedName("value")
    private var value: String? = null

    /**
     * Equality compares both fields, including nulls, so two instances missing both label and
     * value are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ValueSummary) return false

        if (label != other.label) return false

        if (value != other.value) return false

        return true
    }

    /**
     * The hash is built from the same two fields as equals, with 0 for a null field. For example,
     * label=null and value=null hash to 0.
     */
    override fun hashCode(): Int = 31 * (label?.hashCode() ?: 0) + (value?.hashCode() ?: 0)

    override fun summaryDesc(): String? {
        return ""
    }

    override fun summaryExtras(): Map<String, String> {
        return mapOf()
    }

    /**
     * A missing value gives "", so every entry without a value shares the identifier "".
     */
    override fun summaryIdentifier(): String {
        return value ?: ""
    }

    /**
     * The label is returned as read; the resolver and provider are not consulted.
     */
    override fun summaryName(matcher: AndroidStringResolver, context: LabelProvider?): String? {
        return label ?: ""
    }

    override fun summaryType(): String {
        return ""
    }

    override fun toString(): String {
        return "ValueSummary(label=$label, value=$value)"
    }

    companion object {
    }
}
