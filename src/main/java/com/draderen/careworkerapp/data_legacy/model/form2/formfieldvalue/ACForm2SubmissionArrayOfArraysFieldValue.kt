/*
 * Holds a form answer made of groups of submitted fields, one ACForm2SubmissionArrayFieldValue per
 * group. addValue edits only the first group, and addOrUpdate replaces or appends whole groups.
 * The parent field's preset values are left out when deciding which definitions and values count,
 * and hasValue relies on that filtering. Previews go through an ACForm2EntityPreviewHelper, which
 * takes the vital path for the vital entity type.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName

class ACForm2SubmissionArrayOfArraysFieldValue(
    @SerializedName(
            VALUE
    )
    var value: ArrayList<ACForm2SubmissionArrayFieldValue>
) : BaseModel(), IACForm2SubmissionFieldValue {
    companion object {
        const val VALUE = "value"
        const val VITAL_FIELD_TYPE = "vital"
    }

    override val comparisonValue: Any?
        get() = null

    override val previewValue: String?
        get() = null

    /**
     * Keeps the definition fields whose identifier matches no preset fieldIdentifier. With no
     * presets every field is kept; with no entity definition the result is empty.
     */
    fun getFieldsThatCount(parentField: ACForm2Field): List<ACForm2Field> {
        return parentField.entityDefinition?.fields?.filter { field ->
            !(parentField.presetValues?.map { it.fieldIdentifier }
                ?: listOf()).contains(field.identifier)
        }
                ?: arrayListOf()
    }

    /**
     * values of the first list item, without the preset ones
     */
    fun getValuesThatCount(parentField: ACForm2Field): List<ACForm2SubmissionField> {
        val presetIds = parentField.presetValues?.map { it.fieldIdentifier } ?: listOf()
        val selectedValues = value.firstOrNull()?.value ?: listOf()
        return selectedValues.filter { presetIds.contains(it.fieldIdentifier).not() }
    }

    /**
     * Needs at least one group, because first() throws NoSuchElementException on an empty list. A
     * field whose fieldValueAsInterface is null only removes the earlier entry with the same
     * fieldKey, which clears that key.
     */
    fun addValue(submissionField: ACForm2SubmissionField) {
        //current value of chosen formfieldValue Arrays
        val fields = value.first().value

        //remove the previous value with the same key
        fields.firstOrNull { it.fieldKey == submissionField.fieldKey }?.run {
            fields.remove(this)
        }

        //Add new Value
        if (submissionField.fieldValueAsInterface != null)
            fields.add(submissionField)
    }

    /**
     * A non-null updateIndex must be an existing index, or ArrayList.set throws
     * IndexOutOfBoundsException.
     */
    fun addOrUpdate(fieldValue: ArrayList<ACForm2SubmissionField>, updateIndex: Int?) {
        val newValue = ACForm2SubmissionArrayFieldValue(fieldValue)
        // replaces the item at updateIndex, or appends when there is none
        updateIndex?.run { value.set(this, newValue) } ?: value.add(newValue)
    }

    /**
     * Builds a new value with the groups in the same order, replacing each ENTITY field by its
     * subFieldValues. For example, a group [A, E(x, y)] becomes [A, x, y]. Only one level is
     * unwrapped.
     */
    fun getFlattenedValues(): ACForm2SubmissionArrayOfArraysFieldValue {
        val result = arrayListOf<ACForm2SubmissionArrayFieldValue>()

        for (group in value) {
            val flattened = arrayListOf<ACForm2SubmissionField>()
            for (field in group.value) {
                if (field.fieldType == ACFieldType.ENTITY) {
                    flattened += field.subFieldValues
                } else {
                    flattened += field
                }
            }
            result += ACForm2SubmissionArrayFieldValue(flattened)
        }
        return ACForm2SubmissionArrayOfArraysFieldValue(result)
    }

    val listOfValues: ArrayList<ACForm2SubmissionField>?
        //currently used in case of vital field
        get() = value.firstOrNull()?.value

    override fun getPreviewValueList(
            entity: ACForm2Entity?,
            helper: ACForm2EntityPreviewHelper?
    ): ArrayList<String>? {
        return if (entity?.entityType == VITAL_FIELD_TYPE)
            helper?.previewVital(listOfValues, entity)
        else
            helper?.previewEntity(value, entity)
    }

    /**
     * With an entity definition, only non-preset values in the first group count. Otherwise any
     * group, even an empty one, counts.
     */
    override fun hasValue(field: ACForm2Field?): Boolean =
            if (field?.entityDefinition != null)
                getValuesThatCount(field).isNotEmpty()
            else
                value.isNotEmpty()
}
