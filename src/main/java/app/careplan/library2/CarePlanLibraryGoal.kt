/*
 * Holds one care plan library goal with the same fields and CarePlanLibraryItem role as
 * CarePlanLibraryDiagnosis. It adds the linked diagnoses as autocomplete items, a progress type
 * and a type string. Of these additions, only type carries @PersistedField, and it is the only one
 * without a default.
 */
package app.careplan.library2

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2User
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Date

data class CarePlanLibraryGoal(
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
	var updatedBy: ACCarePlan2User,

	@SerializedName("library_diagnoses")
	var libraryDiagnoses: List<AutocompleteItem>? = null,

	@SerializedName("progress_type")
	var progressType: String? = null,

	@SerializedName("type")
	@PersistedField
	var type: String

) : BaseModel(), CarePlanLibraryItem {

	/**
	 * Recomputed on each read, this is true only when progressType is exactly "per_visit". The
	 * comparison is case-sensitive, so null or "Per_Visit" gives false.
	 */
	val isRequired: Boolean get() = "per_visit" == progressType
	companion object;
}
