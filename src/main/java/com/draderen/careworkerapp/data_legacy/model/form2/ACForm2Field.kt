/*
 * Models one field of a form definition, read by Gson from snake_case keys, with some members also
 * marked @PersistedField. The reported type is derived: any field carrying an entity definition
 * reports ENTITY whatever its stored type string, and separate getters map it to the type used for
 * display and for the submission value. isValid combines the required flag, list-value rules and
 * the type-specific ACSetting from ACSettingFactory to judge a submission value. Fields sort by
 * parent rank, then rank, and are identified by field key with the numeric id as fallback.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSetting
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingFactory
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionArrayOfArraysFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionSubformFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField
import java.util.ArrayList

/**
 * Natural ordering comes from compareTo, so sorting a list of fields groups them by parent rank
 * before their own rank.
 */
class ACForm2Field() : BaseModel(), Comparable<ACForm2Field> {

    companion object {
        private const val serialVersionUID = -6410361640081725580L
        internal const val FIELD_ID = "id"
        internal const val FIELD_SETTINGS = "settings"
        internal const val FIELD_FIELD_TYPE = "field_type"
        internal const val FIELD_LABEL = "label"
        internal const val FIELD_INSTRUCTIONS = "instructions"
        internal const val FIELD_TASK_FIELD = "task_field"
        internal const val FIELD_RANK = "rank"
        internal const val FIELD_PARENT_ID = "parent_id"
        internal const val FIELD_PARENT_KEY = "parent_key"
        internal const val FIELD_PARENT_RANK = "parent_rank"
        internal const val FIELD_REQUIRED = "required"
        internal const val FIELD_LABEL_KEY = "label_key"
        internal const val FIELD_FIELD_KEY = "field_key"
        internal const val FIELD_ENTITY_DEFINITION = "entity_definition"
        internal const val FIELD_JSON_LOGIC = "json_logic"
        internal const val FIELD_IS_DISABLED = "is_disabled"
        internal const val FIELD_SHOULD_WRAP_SUBMISSION_VALUE = "wrapped_submission_value"
    }

    constructor(
        id: Int,
        parentId: Int,
        rank: Int,
        fieldType: ACFieldType,
        label: String,
        settings: Any,
        instructions: String?,
        required: Boolean,
        taskField: Boolean = false,
        fieldKey: String? = null,
        logic: Any? = null,
        isDisabled: Boolean = false
    ) : this() {
        this.id = id
        this.parentId = parentId
        this.rank = rank
        this.fieldType = fieldType
        this.label = label
        this.settings = settings
        this.instructions = instructions
        // Goes through the setters because the backing flags are nullable Booleans rather than
        // constructor properties.
        setRequired(required)
        setTaskField(taskField)
        this.fieldKey = fieldKey
        this.logic = logic
        this.isDisabled = isDisabled
    }

    /**
     * Left null when the JSON omits the key; isRequired then reads it as false, and isTaskField
     * does the same for the task flag below.
     */
    @SerializedName(FIELD_REQUIRED)
    private var _isRequired: Boolean? = null
    @SerializedName(FIELD_TASK_FIELD)
    private var _isTaskField: Boolean? = null

    @SerializedName(FIELD_RANK)
    @PersistedField
    private var _rank: Int? = null

    /**
     * The getter throws NullPointerException if _rank was never set, either by JSON or by the
     * secondary constructor.
     */
    var rank : Int
        get() = _rank!!
        set(value) { _rank = value }

    @SerializedName(FIELD_PARENT_ID)
    @PersistedField
    var parentId: Int? = 0

    @SerializedName(FIELD_ENTITY_DEFINITION)
    var entityDefinition : ACForm2Entity? = null

    @SerializedName(FIELD_LABEL_KEY)
    var labelKey : String? = null

    /**
     * Raw type string as received; fieldType wraps it, and isGroup and isMed2FormField compare
     * against it directly.
     */
    @SerializedName(FIELD_FIELD_TYPE)
    @PersistedField
    var _fieldType: String = "UNSUPPORTED"

    /**
     * identifier of the parent field
     */
    @SerializedName(FIELD_PARENT_KEY)
    var parentKey : String? = null

    @SerializedName(FIELD_PARENT_RANK)
    var parentRank : Int = 0

    @SerializedName(FIELD_ID)
    @PersistedField
    var id: Int = 0

    @SerializedName(FIELD_LABEL)
    var label: String? = null

    @SerializedName(FIELD_SETTINGS)
    @PersistedField
    var settings : Any? = null

    @SerializedName(FIELD_INSTRUCTIONS)
    var instructions : String? = null

    @SerializedName(FIELD_FIELD_KEY)
    var fieldKey: String? = null

    @SerializedName(FIELD_JSON_LOGIC)
    var logic: Any? = null

    /**
     * When the JSON gives no value, the getter falls back to the entity definition's flag, and
     * stays null if there is no entity definition either.
     */
    @SerializedName(FIELD_SHOULD_WRAP_SUBMISSION_VALUE)
    var shouldWrapSubmissionValue : Boolean? = null
        get() {
            if (field == null) {
                return this.entityDefinition?.shouldWrapSubmissionValue
            }
            return field
        }

    var wrappedSubmissionValueKey: String? = null

    @SerializedName(FIELD_IS_DISABLED)
    var isDisabled : Boolean = false

    var fieldType : ACFieldType
        get() {
            // An entity definition overrides the stored string, so a field with _fieldType "TEXT"
            // and a non-null entityDefinition reports ENTITY; the setter only changes what is
            // returned when there is no entity definition.
            return when(entityDefinition) {
                null -> ACFieldType(_fieldType)
                else -> ACFieldType.ENTITY
            }
        }
        set(type) {
            _fieldType  = type.value
        }

    /**
     * Rebuilt from fieldType and settings on every access.
     */
    val fieldSetting: ACSetting? get() = ACSettingFactory.getSettings(fieldType, settings)

    override fun compareTo(other: ACForm2Field): Int {
        // Plain subtraction: parentRank 1 rank 5 against parentRank 2 rank 0 gives -1, so the
        // first sorts earlier despite its higher rank.
        return if (parentRank != other.parentRank) {
            parentRank - other.parentRank
        } else {
            rank - other.rank
        }
    }

    val isRequired : Boolean get() = _isRequired ?: false

    fun setRequired(required : Boolean) {
        _isRequired = required
    }

    val isTaskField : Boolean get() = _isTaskField ?: false

    fun setTaskField(taskField : Boolean) {
        _isTaskField = taskField
    }

    fun isParentOfGroupWithIdentifier(fieldIdentifier: String) : Boolean {
        // Only the direct fields of this field's entity definition are searched; no entity
        // definition means false.
        val groups = entityDefinition?.fields?.filter { it.fieldType == ACFieldType.GROUP } ?: return false

        return groups.isNotEmpty() && groups.any { it.identifier == fieldIdentifier }
    }

    val presetValues: ArrayList<ACForm2SubmissionField>?
        get() = entityDefinition?.presetValues

    /**
     * Checks run in order: a non-entity type is returned as is, a simple entity takes its first
     * child's type, then group checks, then the raw medication string, and anything else is shown
     * as ARRAY_OF_ARRAYS.
     */
    val fieldTypeForView : ACFieldType get() {
        return when {
            fieldType != ACFieldType.ENTITY -> fieldType
            entityDefinition != null && this.entityDefinition!!.isSimpleField -> this.entityDefinition!!.fields.first().fieldType
            this.isGroupOnly -> ACFieldType.GROUP
            // isGroup reads the raw string, so an entity field whose stored type is GROUP still
            // maps to GROUP here.
            this.isGroup -> ACFieldType.GROUP
            this.isMed2FormField -> ACFieldType.MEDICATION
            else -> ACFieldType.ARRAY_OF_ARRAYS
        }
    }

    /**
     * Unlike fieldTypeForView, a single child without its own entity definition decides the type,
     * and there is no medication case.
     */
    val fieldTypeForSubmissionFieldValue : ACFieldType get() {
        entityDefinition?.let {
            if (it.fields.size == 1 && it.fields.first().entityDefinition == null) {
                return it.fields.first().fieldType
            }
            if (this.isGroupOnly) {
                return ACFieldType.GROUP
            }
            return ACFieldType.ARRAY_OF_ARRAYS
        } ?: return this.fieldType
    }

    val isGroup: Boolean get() = this._fieldType == ACFieldType.GROUP.value
    val isSubform: Boolean get() = this.fieldType == ACFieldType.SUBFORM

    /**
     * check whether the entity has a single group which is the parent of all its other fields
     */
    val isGroupOnly: Boolean get() {
        val fields = this.entityDefinition?.fields ?: return false
        // singleOrNull yields null for zero or for several GROUP fields, so two groups give false.
        val parent = fields.singleOrNull { it.fieldType == ACFieldType.GROUP } ?: return false
        // Example: group identifier "g" with children whose parentKey is "g" gives true; one child
        // with another parentKey gives false; no non-group fields gives true.
        return fields.filter { it.fieldType != ACFieldType.GROUP }
                .all { it.parentKey == parent.identifier }
    }
    val isMed2FormField: Boolean get() = this._fieldType == ACFieldType.MEDICATION.value
    val shouldShowDetails get() = this.fieldType.shouldShowDetails
    val shouldShowPreview get() = this.fieldType.shouldShowPreview
    /**
     * Only entity fields without a preview are left out of restoring.
     */
    val shouldRestoreField: Boolean get() = this.shouldShowPreview || this.fieldType != ACFieldType.ENTITY
    /**
     * Indicates if the field holds a file (drawing, picture or signature)
     */
    val isFile: Boolean get() = when(this.fieldType) {
        ACFieldType.DRAWING -> true
        ACFieldType.PICTURE -> true
        ACFieldType.SIGNATURE -> true
        else -> false
    }

    fun isValid(value: IACForm2SubmissionFieldValue?, validator: IACForm2FieldValidator?): Boolean {
        // A null value counts as having no value.
        val hasValue : Boolean = value?.hasValue() ?: false

        // means that we are based on block validation
        if (value is ACForm2SubmissionArrayOfArraysFieldValue) {
            if (validator == null) {
                return true
            }
            return validator.validate(this, value) == null
        }

        // Required fields fail when empty, before any type check.
        if (this.isRequired && !hasValue) {
            return false
        }

        // list fields without a value are invalid
        if ((value is ACForm2SubmissionListFieldValue || value is ACForm2SubmissionListMultipleFieldValue) && !hasValue) {
            return false
        }

        // if it has a value we need to verify the correct type is being passed
        when(value) {
            is ACForm2SubmissionSubformFieldValue -> {
                // Subform values go to the setting even when empty; with no setting they pass.
                return this.fieldSetting?.isValid(value) ?: true
            }
            // default with a value
            else -> {
                // Empty optional values pass; past this check hasValue is true, so value is
                // non-null and the !! holds.
                if (!hasValue) { return true }
                return this.fieldSetting?.isValid(value!!) ?: true
            }
        }
    }

    /**
     * The getter always derives the result, e.g. fieldKey null and id 42 gives "42".
     */
    var identifier: String = ""
        get() = this.fieldKey ?: this.id.toString()
        set(value) {
            field = value
        }

    /**
     * Derived the same way from parentKey, else parentId as text.
     */
    var parentIdentifier: String = ""
        get() = this.parentKey ?: this.parentId.toString()
        set(value) {
            field = value
        }
}
