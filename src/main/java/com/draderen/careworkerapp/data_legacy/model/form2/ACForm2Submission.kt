/*
 * Models one form submission, either a draft or a sent one, as a single object. ORMLite stores it
 * in a table, and Gson maps it to and from JSON through the shared key constants. The answers live
 * in `fields`, a list of per-field value wrappers. `valueOf` and the private `getValue` read from
 * it, `updateFieldValue` writes to it, and the file helpers delete image files that the entries
 * point to. The remote, draft and subform flags are all worked out from `id`, `draftSubmissionId`,
 * `isDraft` and the parent ids. `clientId` and `formId` must be set before they are read, because
 * their getters use `!!` on nullable backing fields.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionCheckboxFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionDateFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionImageFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionNumberFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTimeFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.google.gson.annotations.SerializedName
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ixrorix.ExposedField
import ixrorix.ExposedMember
import ixrorix.PersistedField
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * Each constant in the companion serves as the JSON key, and where a column exists also as the
 * column name. This keeps the wire name and the stored name of a property identical.
 */
@DatabaseTable(tableName = "tbl_form_2_submission")
class ACForm2Submission() : ACBaseIdDbModel<ACForm2Submission>(), Serializable {

    companion object {
        const val FIELD_ACCOUNT_ID = "account_id"
        const val FIELD_FIELDS = "fields"
        const val FIELD_FORM_NAME = "form_name"
        const val FIELD_FORM_ID = "form_id"

        const val FIELD_APPROVED_AT = "approved_at"
        const val FIELD_APPROVED_BY = "approved_by"
        const val FIELD_COMMENT_COUNT = "comment_count"
        const val FIELD_CREATE_USER_ID = "create_user_id"
        const val FIELD_UPDATE_USER_ID = "update_user_id"
        const val FIELD_COORDS = "coords"
        const val FIELD_TASK_ID = "task_id"
        const val FIELD_PDF_URL = "pdf_url"
        const val FIELD_ENTITY_SCHEMA = "entity_schema"
        const val FIELD_VISIT_ID = "visit_id"
        const val FIELD_IS_READ_ONLY = "is_read_only"
        const val FIELD_WORK_SESSION_ID = "work_session_id"
        const val FIELD_WORK_SESSION_UUID = "work_session_uuid"
        const val FIELD_CREATE_USER = "create_user"
        const val FIELD_UPDATE_USER = "update_user"
        const val FIELD_PRINT_JOB_ID = "print_job_id"
        const val FIELD_STATUS = "status"
        const val FIELD_UPLOAD_STATE = "upload_state"
        const val FIELD_SCHEMA_ID = "schema_id"
        const val FIELD_IS_DRAFT = "is_draft"
        const val FIELD_PARENT_SUBMISSION_ID = "parent_submission_id"
        const val FIELD_PARENT_SUBMISSION_UUID = "parent_submission_uuid"
        const val FIELD_PARENT_FIELD_ID = "parent_field_id"
        const val FIELD_HIDDEN_FIELDS = "hidden_fields"
        const val FIELD_SERVICE_ID = "service_id"
        const val FIELD_DRAFT_SUBMISSION_ID = "draft_submission_id"
        const val FIELD_DRAFT_REQUIRES_UPDATE = "draft_requires_update"
    }

    /**
     * The backing field is nullable but the column is declared non-null. A row or JSON object
     * without this key leaves it null, and reading `clientId` would then throw a
     * NullPointerException.
     */
    @SerializedName(FIELD_ACCOUNT_ID)
    @DatabaseField(columnName = FIELD_ACCOUNT_ID, canBeNull = false)
    @PersistedField
    private var _clientId: Int? = null

    /**
     * The getter asserts non-null, so callers must never read it on an object built by the no-arg
     * constructor before a value is assigned.
     */
    var clientId: Int
        get() = _clientId!!
        set(value) {
            _clientId = value
        }

    /**
     * This works the same way as `_clientId`: a nullable backing field for a non-null column, read
     * through an asserting getter.
     */
    @SerializedName(FIELD_FORM_ID)
    @DatabaseField(columnName = FIELD_FORM_ID, canBeNull = false)
    @PersistedField
    private var _formId: Int? = null

    var formId: Int
        get() = _formId!!
        set(value) {
            _formId = value
        }

    @SerializedName(FIELD_APPROVED_AT)
    var approvedAt: String? = null

    @SerializedName(FIELD_APPROVED_BY)
    var approvedBy: Int? = null

    @SerializedName(FIELD_COMMENT_COUNT)
    var commentCount: Int? = null

    @SerializedName(FIELD_CREATE_USER_ID)
    var createUserId: Int? = null


    @SerializedName(FIELD_UPDATE_USER_ID)
    var updateUserId: Int? = null

    @SerializedName(FIELD_DRAFT_SUBMISSION_ID)
    @DatabaseField(columnName = FIELD_DRAFT_SUBMISSION_ID)
    var draftSubmissionId: Int? = null

    @SerializedName(FIELD_IS_READ_ONLY)
    var isReadOnly: Boolean? = null

    @SerializedName(FIELD_PRINT_JOB_ID)
    var printJobId: String? = null

    @ExposedMember
    @SerializedName(FIELD_STATUS)
    var status: String? = null

    @ExposedMember
    @SerializedName(FIELD_UPDATE_USER)
    var updateUser: ACForm2User? = null

    @ExposedMember
    @SerializedName(FIELD_UPLOAD_STATE)
    var uploadState: String? = null

    @ExposedMember
    @SerializedName(FIELD_WORK_SESSION_ID)
    var workSessionId: Int? = null

    /**
     * This defaults to true, and the no-arg constructor applies the default, so a submission built
     * or parsed without this key counts as needing an update.
     */
    @SerializedName(FIELD_DRAFT_REQUIRES_UPDATE)
    @DatabaseField(columnName = FIELD_DRAFT_REQUIRES_UPDATE)
    var draftRequiresUpdate: Boolean = true

    /**
     * It starts as an empty list rather than null, so `getHiddenFieldIdSet` can map over it
     * directly.
     */
    @ExposedMember
    @SerializedName(FIELD_HIDDEN_FIELDS)
    var hiddenFieldIds: ArrayList<HiddenFieldId> = arrayListOf()

    @SerializedName(FIELD_SERVICE_ID)
    @DatabaseField(columnName = FIELD_SERVICE_ID)
    var serviceId: Int? = null

    @SerializedName(FIELD_VISIT_ID)
    @DatabaseField(columnName = FIELD_VISIT_ID)
    var visitId: Int? = null

    @ExposedMember
    @SerializedName(FIELD_CREATE_USER)
    var createUser: ACForm2User? = null

    @ExposedMember
    @SerializedName(FIELD_COORDS)
    var coords: ACForm2SubmissionCoord? = null

    @SerializedName(FIELD_WORK_SESSION_UUID)
    @DatabaseField(columnName = FIELD_WORK_SESSION_UUID)
    var workSessionUuid: String? = null

    @SerializedName(FIELD_TASK_ID)
    @DatabaseField(columnName = FIELD_TASK_ID)
    var taskId: Int? = null

    @SerializedName(FIELD_FORM_NAME)
    @DatabaseField(columnName = FIELD_FORM_NAME)
    var formName: String? = null

    @SerializedName(FIELD_PDF_URL)
    @DatabaseField(columnName = FIELD_PDF_URL)
    var pdfUrl: String? = null

    /**
     * This is null until it is assigned. The first constructor never assigns it, and
     * `updateFieldValue` does nothing while it is null.
     */
    @ExposedMember
    @SerializedName(FIELD_FIELDS)
    var fields: ArrayList<ACForm2SubmissionField>? = null

    @SerializedName(FIELD_IS_DRAFT)
    @DatabaseField(columnName = FIELD_IS_DRAFT)
    var isDraft: Boolean = false

    @SerializedName(FIELD_SCHEMA_ID)
    @DatabaseField(columnName = FIELD_SCHEMA_ID)
    var schemaId: String? = null

    @ExposedMember
    @SerializedName(FIELD_ENTITY_SCHEMA)
    var entitySchema: ArrayList<ACForm2Field>? = null

    @ExposedField
    @DatabaseField(columnName = FIELD_PARENT_SUBMISSION_UUID)
    var parentSubmissionUuid: String? = null

    @SerializedName(FIELD_PARENT_FIELD_ID)
    @DatabaseField(columnName = FIELD_PARENT_FIELD_ID)
    var parentFieldId: Int? = null

    @SerializedName(FIELD_PARENT_SUBMISSION_ID)
    @DatabaseField(columnName = FIELD_PARENT_SUBMISSION_ID)
    var parentSubmissionId: Int? = null

    /**
     * This is true whenever the base-class `id` is set. It is the same test as the first half of
     * `isRemoteSubformSubmission`.
     */
    fun hasRemoteDraft(): Boolean = id != null

    /**
     * This is true only for a remote, non-draft submission whose `parentSubmissionId` is missing
     * or differs from `parentId`. For example, with id=5, isDraft=false and parentSubmissionId=10,
     * passing 12 gives true and passing 10 gives false. Any draft gives false.
     */
    fun isHistoricalSubformSubmission(parentId: Int): Boolean {
        if (this.isRemoteSubformSubmission && isDraft.not()) {
            if (this.parentSubmissionId == null || this.parentSubmissionId != parentId) {
                return true
            }
        }
        return false
    }

    /**
     * A non-null `pdfUrl` counts as an available PDF, whatever its contents.
     */
    val isPdfAvailable
        get() = pdfUrl != null

    /**
     * A non-null `printJobId` counts as a PDF still being generated. This is checked independently
     * of `pdfUrl`, so both flags can be true at once.
     */
    val isPdfGenerating
        get() = printJobId != null

    /**
     * If this form has a corresponding remote version
     */
    val isRemoteSubformSubmission
        get() = id != null || draftSubmissionId != null

    /**
     * If this form has been configured as a subform
     */
    val isSubformSubmission
        get() = parentSubmissionUuid != null || parentSubmissionId != null

    /**
     * This builds a new submission shell for a form and its client context. It leaves `fields`
     * null, so a list must be assigned before `updateFieldValue` has any effect.
     */
    constructor(
        formId: Int,
        formName: String? = "",
        clientId: Int,
        serviceId: Int?,
        visitId: Int?,
        schemaId: String?,
        entitySchema: ArrayList<ACForm2Field>?,
        taskId: Int? = null,
        parentSubmissionUuid: String? = null,
        parentFieldId: Int? = null,
        parentSubmissionId: Int? = null,
    ) : this() {
        this.formId = formId
        this.formName = formName
        this.clientId = clientId
        this.serviceId = serviceId
        this.visitId = visitId
        this.taskId = taskId
        this.parentSubmissionUuid = parentSubmissionUuid
        this.parentFieldId = parentFieldId
        this.parentSubmissionId = parentSubmissionId
        this.schemaId = schemaId
        this.entitySchema = entitySchema
    }

    /**
     * This rebuilds a submission that already has answers. Unlike the first constructor, it sets
     * `fields`, `createUser`, `coords`, `pdfUrl` and `isDraft`, and it always passes `uuid` on to
     * the base class through `setUuid`.
     */
    constructor(
        formId: Int,
        clientId: Int,
        serviceId: Int?,
        visitId: Int?,
        createUser: ACForm2User?,
        coords: ACForm2SubmissionCoord?,
        workSessionUuid: String?,
        taskId: Int?,
        formName: String?,
        pdfUrl: String?,
        fields: ArrayList<ACForm2SubmissionField>?,
        uuid: String = "",
        isDraft: Boolean = false,
        schemaId: String? = null,
    ) : this() {
        this.formId = formId
        this.clientId = clientId
        this.serviceId = serviceId
        this.visitId = visitId
        this.createUser = createUser
        this.coords = coords
        this.workSessionUuid = workSessionUuid
        this.taskId = taskId
        this.formName = formName
        this.pdfUrl = pdfUrl
        this.fields = fields
        this.isDraft = isDraft
        this.schemaId = schemaId
        this.setUuid(uuid)
    }

    /**
     * Duplicate ids collapse into one entry, and an empty list gives an empty set.
     */
    fun getHiddenFieldIdSet(): Set<Int> {
        return hiddenFieldIds.map { it.field_id }.toSet()
    }

    /**
     * This unwraps a field value object into its raw content by checking its concrete class in
     * order, so the first matching branch wins. Each result is cast to T with an unchecked cast.
     * `index` is used only by the array branches, `fieldKey` only by the array-of-arrays branch,
     * and `otherOnly` only by the two list branches.
     */
    private fun <T> getValue(
        value: IACForm2SubmissionFieldValue,
        index: Int = 0,
        fieldKey: String? = null,
        otherOnly: Boolean = false,
    ): T? {
        if (value is ACForm2SubmissionTextFieldValue) return value.value as T?
        if (value is ACForm2SubmissionNumberFieldValue) return value.value as T?
        if (value is ACForm2SubmissionCheckboxFieldValue) return value.value as T?
        if (value is ACForm2SubmissionDateFieldValue) return value.value as T?
        if (value is ACForm2SubmissionTimeFieldValue) return value.value as T?
        if (value is ACForm2SubmissionImageFieldValue) return value.value as T?
        if (value is ACForm2SubmissionArrayFieldValue) {
            // As in the array-of-arrays branch, an index past the end of value.value gives null.
            if (value.value.size <= index) return null
            // The element is returned still wrapped, as its value interface. It is not passed back
            // through `getValue`.
            @Suppress("USELESS_CAST")
            val arrayFieldValue = value.value[index] as ACForm2SubmissionField
            return arrayFieldValue.fieldValueAsInterface as T?
        }
        // autocomplete list fields
        if (value is ACForm2SubmissionAutocompleteFieldValue) return value.option as T?
        if (value is ACForm2SubmissionAutocompleteListMultipleFieldValue) return value.options as T?
        // list fields
        if (value is ACForm2SubmissionListMultipleFieldValue) return (if (otherOnly) value.other else value.options) as T?
        if (value is ACForm2SubmissionListFieldValue) return (if (otherOnly) value.other else value.option) as T?
        if (value is ACForm2SubmissionArrayOfArraysFieldValue) {
            // only if the index is valid
            if (value.value.size <= index) return null
            // `index` picks the row and `fieldKey` picks the nested field within it. A missing key
            // gives null. The match is then unwrapped by a recursive call with default arguments.
            // For example, `valueOf("k", 1, "dose")` reads the "dose" entry of the second row, and
            // a nested array inside it would give its first element.
            @Suppress("UNCHECKED_CAST")
            val nestedValue = value.value[index].value.firstOrNull { it.fieldKey == fieldKey }
            return (nestedValue?.fieldValueAsInterface?.let { getValue<T>(it) })
        }
        return null
    }

    /**
     * Deletes any files it may have for this field
     * @param field the field to delete any files for
     * @return true only if the field held a file and it was deleted; false if there was no file or it couldn't be deleted
     */
    fun deleteFile(field: ACForm2SubmissionField): Boolean {
        // Only image values that report having a value are treated as file-backed. Their `value`
        // is used as a file path.
        val value = field.fieldValueAsInterface
        if (value is ACForm2SubmissionImageFieldValue && value.hasValue()) {
            return File(value.value!!).delete()
        }
        return false
    }

    /**
     * Deletes the files listed in this submission, stopping at the first one that fails
     * @return true if every file was deleted or there are no file fields, false as soon as one of them could not be deleted
     */
    fun deleteFiles(): Boolean {
        // Because `&&` short-circuits, the files after the first failed deletion are not
        // attempted. A null `fields` list, or one with no file fields, returns true because the
        // fold starts at true.
        return fields?.filter { it.isFile }
            ?.fold(true, { acc, field -> acc && deleteFile(field) }) ?: true
    }

    /**
     * Mapping the field value to its field id
     */
    fun fieldValueMap(): Map<Int, IACForm2SubmissionFieldValue?> = fields?.associate {
        // `associate` keeps the last entry when two fields share a `fieldId`.
        it.fieldId to it.fieldValueAsInterface
    } ?: emptyMap()

    fun getFieldByIdentifier(fieldIdentifier: String): ACForm2SubmissionField? {
        // This returns the first field with the identifier, or null when `fields` is null or
        // nothing matches.
        return fields?.find { it.fieldIdentifier == fieldIdentifier }
    }

    /**
     * A new list is built on every access, so adding to or removing from it leaves `fields`
     * unchanged.
     */
    val files: List<ACForm2SubmissionField> get() {
        val files = mutableListOf<ACForm2SubmissionField>()
        fields?.filter { it.isFile }?.forEach { files.add(it) }
        return files
    }

    override fun getGenericClass(): Class<ACForm2Submission> {
        return ACForm2Submission::class.java
    }

    /**
     * This flattens the rows of every ENTITY field into one map keyed by nested field identifier.
     * The same identifier in a later row or a later entity overwrites the earlier one. Entity
     * fields whose value is not an array of arrays add nothing.
     */
    val groupFieldValues: HashMap<String, IACForm2SubmissionFieldValue?> get() {
        val values = hashMapOf<String, IACForm2SubmissionFieldValue?>()
        fields?.filter { it.fieldType == ACFieldType.ENTITY }?.forEach {
            val fieldValue = it.fieldValueAsInterface
            if (fieldValue is ACForm2SubmissionArrayOfArraysFieldValue) {
                fieldValue.listOfValues?.forEach {
                    values[it.fieldIdentifier] = it.fieldValueAsInterface
                }
            }
        }
        return values
    }

    /**
     * Only fields whose value has a non-null `comparisonValue` are included. Fields that are
     * unanswered or have no value are left out of the map.
     */
    val values: HashMap<String, IACForm2SubmissionFieldValue?> get() {
        val values = hashMapOf<String, IACForm2SubmissionFieldValue?>()
        fields?.forEach {
            if (it.fieldValueAsInterface?.comparisonValue != null) {
                values[it.fieldIdentifier] = it.fieldValueAsInterface
            }
        }
        return values
    }

    /**
     * Stores the new value on the matching field (adding the field if missing),
     * or removes the matching field when the new value is empty
     */
    fun updateFieldValue(field: ACForm2Field?, submissionField: ACForm2SubmissionField) {
        // A null `fields` list turns the whole update into a silent no-op.
        if (fields == null) return
        val value = submissionField.fieldValueAsInterface
        // An absent value, or one that `hasValue(field)` rejects, means the answer is removed.
        // `singleOrNull` removes the entry only when exactly one field has that identifier. With
        // zero or several matches, nothing is removed.
        if (value == null || submissionField.fieldValueAsInterface?.hasValue(field) != true) {
            fields!!.filter { it.fieldIdentifier == submissionField.fieldIdentifier }
                .singleOrNull()?.apply {
                    fields!!.remove(this)
                }
            return
        }
        // An existing entry gets the new value in place. Otherwise the passed `submissionField`
        // object itself is appended, so later changes the caller makes to it show up in this
        // submission.
        this.fields!!.find { it.fieldIdentifier == submissionField.fieldIdentifier }?.let {
            it.setFieldValue(value)
        } ?: run {
            this.fields!!.add(submissionField)
        }
    }

    // Nullable return value as we might not have a value for this field yet
    fun <T> valueOf(
        key: String,
        index: Int = 0,
        fieldKey: String? = null,
        otherOnly: Boolean = false,
    ): T? {
        // The lookup here matches on `fieldKey`, not `fieldIdentifier`, and takes the first match.
        // The result is null when `fields` is null, when no field matches, when it has no value,
        // or when a ClassCastException is caught around the unwrapping.
        return fields?.find { it.fieldKey == key }?.let { formSubmissionField ->
            try {
                formSubmissionField.fieldValueAsInterface?.let { getValue<T>(it, index, fieldKey, otherOnly) }
            } catch (e: ClassCastException) {
                // The stored value has a different type
                null
            }
        }
    }

    /**
     * This implements Serializable so that `hiddenFieldIds` can go through Java serialization
     * along with the submission.
     */
    class HiddenFieldId(val field_id: Int) : Serializable
}
