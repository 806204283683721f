/*
 * Holds a list of intervention ids, a flag and a time zone name, which Gson maps to the JSON keys
 * library_intervention_ids, add_related_items and timezone. The properties are private, so outside
 * code reaches them only by reflection, as Gson does. equals and hashCode use the same three
 * values in the same order.
 */
package app.careplan.library2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

internal class CarePlanLibraryInterventionsPayload(
    @SerializedName("library_intervention_ids")
    @PersistedField
    private val interventionsIds: List<Int>,
    @SerializedName("add_related_items")
    @PersistedField
    private val addRelatedItems: Boolean,
    @SerializedName("timezone")
    @PersistedField
    private val timeZone: String
) : BaseModel() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarePlanLibraryInterventionsPayload) return false

        // List equality is ordered, so ids [1, 2] and [2, 1] make unequal payloads.
        if (interventionsIds != other.interventionsIds) return false
        if (addRelatedItems != other.addRelatedItems) return false
        if (timeZone != other.timeZone) return false

        return true
    }

    override fun hashCode(): Int {
        var result = interventionsIds.hashCode()
        result = 31 * result + addRelatedItems.hashCode()
        result = 31 * result + timeZone.hashCode()
        return result
    }

    override fun toString(): String {
        return "CarePlanLibraryInterventionsPayload(interventionsIds=$interventionsIds, " +
            "addRelatedItems=$addRelatedItems, timeZone=$timeZone)"
    }

    companion object
}
