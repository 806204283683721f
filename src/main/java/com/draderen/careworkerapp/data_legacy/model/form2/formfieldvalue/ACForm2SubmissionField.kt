/*
 * Holds one submitted form field as a raw value plus the metadata needed to read that value back,
 * with the JSON names Gson uses. The constructors and setFieldValue turn a typed
 * IACForm2SubmissionFieldValue into a raw value through the factory, keyed by fieldType. The
 * read-side properties rebuild a typed value from fieldType,
 * entityFieldTypeForSubmissionFieldValue and the raw value, then delegate preview, comparison and
 * serialization to it. Since fieldType is mutable, changing it after a value is stored changes how
 * that value is interpreted.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

data class ACForm2SubmissionField(
        @SerializedName(FIELD_ID)
        val fieldId: Int,
        @SerializedName(FIELD_VALUE)
        var fieldValue: Any?,
        @SerializedName(FIELD_LABEL)
        val fieldLabel: String?,
        @SerializedName(FIELD_TYPE)
        var fieldType: ACFieldType?,
        @SerializedName(FIELD_KEY)
        var fieldKey: String?,
        @SerializedName(FIELD_WRAP_VALUE)
        var shouldWrapValue: Boolean?,
        var entityFieldTypeForSubmissionFieldValue: ACFieldType?
) : BaseModel() {
    // The getter always derives the identifier from the key or the id; the stored value is not read back.
    var fieldIdentifier: String = ""
        get() = fieldKey ?: fieldId.toString()

    /**
     * Converts the typed value to its raw form using fieldType; key, wrap flag and entity type
     * default to null when omitted.
     */
    constructor(
            fieldId: Int,
            value: IACForm2SubmissionFieldValue?,
            fieldLabel: String?,
            fieldType: ACFieldType?,
            fieldKey: String? = null,
            shouldWrapValue: Boolean? = null,
            entityFieldType: ACFieldType? = null
    ) : this(
            fieldId,
            ACForm2SubmissionFieldValueFactory.getRawValue(fieldType, value),
            fieldLabel,
            fieldType,
            fieldKey,
            shouldWrapValue,
            entityFieldType
    )

    /**
     * Copies id, label, type, key, wrap flag and submission entity type from the form definition
     * field.
     */
    constructor(field: ACForm2Field, value: IACForm2SubmissionFieldValue?) : this(
            field.id,
            ACForm2SubmissionFieldValueFactory.getRawValue(field.fieldType, value),
            field.label,
            field.fieldType,
            field.fieldKey,
            field.shouldWrapSubmissionValue,
            field.fieldTypeForSubmissionFieldValue
    )

    /**
     * Creates a field identified only by its key; the given type is also used as the
     * entity field type of the submission value.
     */
    constructor(fieldKey: String, type: ACFieldType?, value: IACForm2SubmissionFieldValue?) : this(
            0,
            ACForm2SubmissionFieldValueFactory.getRawValue(type, value),
            null,
            type,
            fieldKey,
            null,
            type
    )

    /**
     * Conversion uses the current fieldType, so any change to fieldType should happen before this
     * call.
     */
    fun setFieldValue(value: IACForm2SubmissionFieldValue?) {
        fieldValue = ACForm2SubmissionFieldValueFactory.getRawValue(fieldType, value)
    }

    fun clearFieldValue() {
        fieldValue = null
    }

    val comparisonValue get() = fieldValueAsInterface?.comparisonValue

    fun getEntityPreviewList(entity: ACForm2Entity?, helper: ACForm2EntityPreviewHelper): ArrayList<String>? =
            fieldValueAsInterface?.getPreviewValueList(entity, helper)

    /**
     * Recomputed on every access through the factory, and comparisonValue, the preview members,
     * serializedValue and subFieldValues all read through it.
     */
    val fieldValueAsInterface: IACForm2SubmissionFieldValue? get() = ACForm2SubmissionFieldValueFactory.getFieldValue(fieldType, entityFieldTypeForSubmissionFieldValue, fieldValue)

    val previewList get() = fieldValueAsInterface?.getPreviewValueList()

    val previewValue get() = fieldValueAsInterface?.previewValue

    val serializedValue get() = fieldValueAsInterface?.serializedValue

    /**
     * Sub-fields come only from an ARRAY_OF_ARRAYS entity type whose typed value is an
     * ACForm2SubmissionArrayOfArraysFieldValue; every other case yields a new empty list, never
     * null.
     */
    val subFieldValues: ArrayList<ACForm2SubmissionField> get() {
        return if (entityFieldTypeForSubmissionFieldValue == ACFieldType.ARRAY_OF_ARRAYS) {
            (fieldValueAsInterface as? ACForm2SubmissionArrayOfArraysFieldValue)?.listOfValues ?: arrayListOf()
        } else {
            arrayListOf()
        }
    }

    /**
     * A null fieldType falls to the else branch and counts as not a file.
     */
    val isFile: Boolean get() = when (fieldType) {
        ACFieldType.DRAWING, ACFieldType.PICTURE, ACFieldType.SIGNATURE -> true
        else -> false
    }

    fun isSubform(): Boolean = this.fieldType == ACFieldType.SUBFORM


    /**
     * JSON keys for the annotated constructor properties; entityFieldTypeForSubmissionFieldValue
     * has no annotation and is not mapped to any of them.
     */
    companion object {
        const val FIELD_VALUE = "field_value"
        const val FIELD_ID = "field_id"
        const val FIELD_LABEL = "field_label"
        const val FIELD_TYPE = "field_type"
        const val FIELD_KEY = "field_key"
        const val FIELD_WRAP_VALUE = "wrapped_submission_value"
    }
}
