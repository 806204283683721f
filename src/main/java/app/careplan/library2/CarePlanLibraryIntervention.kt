/*
 * Models one care plan library intervention as Gson maps it to and from JSON, with each property
 * tied by @SerializedName to a snake_case key. Properties with initializers keep 0, false or null
 * when a key is absent, while the lateinit ones keep no default. equals, hashCode and toString all
 * read the same twenty properties, so two instances are equal only when every value matches, and
 * the hash stays consistent with that. These three methods read every lateinit property, so each
 * of them throws if any of those was never set.
 */
package app.careplan.library2

import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionFrequency
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionLink
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionModule
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2User
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.Date

class CarePlanLibraryIntervention : BaseModel(), CarePlanLibraryItem {

    /**
     * Stays 0 when JSON has no id, and it seeds the hash.
     */
    @SerializedName("id")
    @PersistedField
    override val id = 0

    @SerializedName("name")
    @PersistedField
    override lateinit var name: String

    @SerializedName("description")
    override val description: String? = null

    @SerializedName("library_id")
    @PersistedField
    val libraryId = 0

    @SerializedName("rank")
    @PersistedField
    override val rank: Int = 0

    @SerializedName("department")
    override val department: AutocompleteItem? = null

    @SerializedName("tags")
    override val tags: List<AutocompleteItem>? = null

    /**
     * Reading this, or any other lateinit property here, before it has a value throws
     * UninitializedPropertyAccessException, and equals, hashCode and toString all read it.
     */
    @SerializedName("created_at")
    @PersistedField
    lateinit var createdAt: Date

    @SerializedName("created_by")
    @PersistedField
    lateinit var createdBy: ACCarePlan2User

    @SerializedName("updated_at")
    @PersistedField
    lateinit var updatedAt: Date

    @SerializedName("updated_by")
    @PersistedField
    lateinit var updatedBy: ACCarePlan2User

    @SerializedName("external_link")
    val externalLink: ACCarePlan2InterventionLink? = null

    @SerializedName("has_duration")
    @PersistedField
    val hasDuration: Boolean = false

    @SerializedName("include_485")
    @PersistedField
    val include485: Boolean = false

    @SerializedName("is_required")
    @PersistedField
    val isRequired: Boolean = false

    /**
     * Declared non-null, so code may read it without a null check, but only once Gson or a caller
     * has set it.
     */
    @SerializedName("library_goals")
    @PersistedField
    lateinit var libraryGoals: List<AutocompleteItem>

    @SerializedName("module")
    val module: ACCarePlan2InterventionModule? = null

    @SerializedName("type")
    @PersistedField
    lateinit var type: String

    /**
     * Kept as a raw String with no check against a fixed set of values.
     */
    @SerializedName("recurrence_type")
    @PersistedField
    lateinit var recurrenceType: String

    @SerializedName("recurrence")
    val recurrence: ACCarePlan2InterventionFrequency? = null

    /**
     * Compares properties in declaration order and returns false at the first mismatch; nested
     * objects such as department and the user fields rely on their own equals, and lists match
     * only with equal elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this check admits only exact instances.
        if (other !is CarePlanLibraryIntervention) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (libraryId != other.libraryId) return false
        if (rank != other.rank) return false
        if (department != other.department) return false
        if (tags != other.tags) return false
        if (createdAt != other.createdAt) return false
        if (createdBy != other.createdBy) return false
        if (updatedAt != other.updatedAt) return false
        if (updatedBy != other.updatedBy) return false
        if (externalLink != other.externalLink) return false
        if (hasDuration != other.hasDuration) return false
        if (include485 != other.include485) return false
        if (isRequired != other.isRequired) return false
        if (libraryGoals != other.libraryGoals) return false
        if (module != other.module) return false
        if (type != other.type) return false
        if (recurrenceType != other.recurrenceType) return false
        if (recurrence != other.recurrence) return false

        return true
    }

    /**
     * Folds each property into the running value with a multiply-by-31 step, letting Int overflow
     * wrap, and nullable members add 0 when null; for example, id 3 and a name hashing to 10 give
     * 31*3 + 10 = 103 after two steps.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + libraryId
        result = 31 * result + rank
        result = 31 * result + (department?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + createdBy.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + updatedBy.hashCode()
        result = 31 * result + (externalLink?.hashCode() ?: 0)
        // Boolean.hashCode is 1231 for true and 1237 for false, so flipping any flag changes the
        // hash.
        result = 31 * result + hasDuration.hashCode()
        result = 31 * result + include485.hashCode()
        result = 31 * result + isRequired.hashCode()
        result = 31 * result + libraryGoals.hashCode()
        result = 31 * result + (module?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + recurrenceType.hashCode()
        result = 31 * result + (recurrence?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property, with nested objects and lists shown through their own toString.
     */
    override fun toString(): String {
        return "CarePlanLibraryIntervention(" +
            "id=$id, " +
            "name=$name, " +
            "description=$description, " +
            "libraryId=$libraryId, " +
            "rank=$rank, " +
            "department=$department, " +
            "tags=$tags, " +
            "createdAt=$createdAt, " +
            "createdBy=$createdBy, " +
            "updatedAt=$updatedAt, " +
            "updatedBy=$updatedBy, " +
            "externalLink=$externalLink, " +
            "hasDuration=$hasDuration, " +
            "include485=$include485, " +
            "isRequired=$isRequired, " +
            "libraryGoals=$libraryGoals, " +
            "module=$module, " +
            "type=$type, " +
            "recurrenceType=$recurrenceType, " +
            "recurrence=$recurrence" +
        ")"
    }

    companion object
}
