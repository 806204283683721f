/*
 * Extension functions that reshape an ACForm2Submission's field list before it is shown as a
 * medication form. Each returns the same receiver so the calls can be chained.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.Form2SubmissionTagListFieldValue

// Turns the "timings" tag list into a multiple-choice list and drops the "is_infusion" field.
fun ACForm2Submission.updateFieldsToMedAdvancedComponent(): ACForm2Submission {
    // A null field list is left as is. Each field object is mutated in place.
    fields?.forEachIndexed { i, field ->
        if (field.fieldKey == "timings") {
            // The options are null when the field does not hold a tag list, and the new list value
            // then carries null options.
            val value = (field.fieldValueAsInterface as? Form2SubmissionTagListFieldValue)?.options
            field.fieldType = ACFieldType.LIST_MULTIPLE
            field.entityFieldTypeForSubmissionFieldValue = ACFieldType.LIST_MULTIPLE
            field.setFieldValue(ACForm2SubmissionListMultipleFieldValue(value, null))
        }
        fields!![i] = field
    }

    // Removal runs after the loop rather than inside it, so the list is not changed while it is
    // being iterated.
    fields?.removeIf { it.fieldKey == "is_infusion" }
    return this
}

/**
 * Filters ends_on into a fresh list instead of mutating the old one. A null field list becomes an
 * empty list.
 */
fun ACForm2Submission.removeEndsOnFields(): ACForm2Submission {
    val fieldsToRemove = listOf("ends_on")
    val newFields = ArrayList<ACForm2SubmissionField>()

    fields?.forEach {
        if (!fieldsToRemove.contains(it.fieldKey)) {
            newFields.add(it)
        }
    }

    fields = newFields

    return this
}
