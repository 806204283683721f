/*
 * Holds a library's id and name along with Int counts for diagnoses, goals and interventions, plus
 * a total. Every field carries @PersistedField, and every field except name defaults to 0.
 */
package app.careplan.library2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

/**
 * Describes the care plan library information
 */
data class CarePlanLibraryInfo(
	@SerializedName("id")
	@PersistedField
	var id: Int = 0,

	@SerializedName("name")
	@PersistedField
	var name: String,

	@SerializedName("diagnoses")
	@PersistedField
	var diagnoses: Int = 0,

	@SerializedName("goals")
	@PersistedField
	var goals: Int = 0,

	@SerializedName("interventions")
	@PersistedField
	var interventions: Int = 0,

	@SerializedName("total")
	@PersistedField
	var total: Int = 0

) : BaseModel() {
	companion object;
}
