/*
 * Holds a library id and a time zone name, which Gson maps to the JSON keys library_id and
 * timezone, with equality and hashing over both values.
 */
package app.careplan.library2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

internal class CarePlanLibraryPayload(
    @SerializedName("library_id")
    @PersistedField
    private val libraryId: Int,
    @SerializedName("timezone")
    @PersistedField
    private val timeZone: String
) : BaseModel() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarePlanLibraryPayload) return false

        if (libraryId != other.libraryId) return false
        if (timeZone != other.timeZone) return false

        return true
    }

    override fun hashCode(): Int {
        // Int.hashCode is the value itself, so library 7 with a time zone hashing to h gives 31*7
        // + h = 217 + h.
        var result = libraryId.hashCode()
        result = 31 * result + timeZone.hashCode()
        return result
    }

    override fun toString(): String {
        return "CarePlanLibraryPayload(libraryId=$libraryId, timeZone=$timeZone)"
    }

    companion object
}
