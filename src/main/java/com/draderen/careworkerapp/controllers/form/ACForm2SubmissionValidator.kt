/*
 * Decides whether a whole submission passes field validation. Each schema field that isn't hidden
 * is checked against its submitted value, and any error or exception makes the result false.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.IACForm2FieldValidator

class ACForm2SubmissionValidator(
    private val fieldValidator: IACForm2FieldValidator = ACForm2FieldValidator()
) : IACForm2SubmissionValidator {

    override fun isValid(submission: ACForm2Submission): Boolean {
        try {
        // A submission without a schema throws here and is reported as invalid by the catch.
        val schema = requireNotNull(submission.entitySchema)

        val fvm = submission.fieldValueMap()
        val hiddenFieldIds = submission.getHiddenFieldIdSet()
        val errors :MutableList<ACForm2FieldErrorType> = mutableListOf<ACForm2FieldErrorType>()

        // Hidden fields are skipped, so required fields that are hidden cannot fail the
        // submission.
        schema.filter {
            it.id !in hiddenFieldIds
        }.forEach { f ->
                val fieldValue = fvm.get(f.id)
                val errorType = fieldValidator.validate(f, fieldValue)
                if (errorType != null) {
                    errors.add(errorType)
                }
            }
        return errors.isEmpty()
            } catch (e: Throwable) {
                return false
            }
    }
}
