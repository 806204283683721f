/*
 * Holds one care plan library diagnosis as Gson maps it from the @SerializedName keys. Through its
 * overridden id, name, description, rank, department and tags, it serves as a CarePlanLibraryItem.
 * description, department and tags lack @PersistedField, while every other property has it. name
 * and the created and updated date and user fields have no defaults, so Kotlin callers must pass
 * them. id, libraryId and rank default to 0.
 */
package app.careplan.library2

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2User
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Date

data class CarePlanLibraryDiagnosis(
	@SerializedName("id")
	@PersistedField
	override var id: Int = 0,

	@SerializedName("name")
	@PersistedField
	override var name: String,

	@SerializedName("description")
	override var description: String? = null,

	@SerializedName("library_id")
	@PersistedField
	var libraryId: Int = 0,

	@SerializedName("rank")
	@PersistedField
	override var rank: Int = 0,

	@SerializedName("department")
	override var department: AutocompleteItem? = null,

	@SerializedName("tags")
	override var tags: List<AutocompleteItem>? = null,

	@SerializedName("created_at")
	@PersistedField
	var createdAt: Date,

	@SerializedName("created_by")
	@PersistedField
	var createdBy: ACCarePlan2User,

	@SerializedName("updated_at")
	@PersistedField
	var updatedAt: Date,

	@SerializedName("updated_by")
	@PersistedField
	var updatedBy: ACCarePlan2User

) : BaseModel(), CarePlanLibraryItem {
	companion object;
}
