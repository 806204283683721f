/*
 * Holds the body for a request that takes library diagnosis ids, a flag for adding related items
 * and a timezone string. Gson writes these under the snake_case keys given by @SerializedName.
 */
package app.careplan.library2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class CarePlanLibraryDiagnosesPayload(
	@SerializedName("library_diagnosis_ids")
	@PersistedField
	private val diagnosesIds: List<Int>,

	@SerializedName("add_related_items")
	@PersistedField
	private val addRelatedItems: Boolean,

	@SerializedName("timezone")
	@PersistedField
	private val timeZone: String
) : BaseModel() {
	companion object;
}
