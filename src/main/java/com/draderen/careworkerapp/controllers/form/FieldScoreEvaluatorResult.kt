/*
 * Holds the outcome of scoring one field; FieldScoreEvaluator sets either a rounded fieldValue or
 * a VALIDATION error, never both, and leaves the other null.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionNumberFieldValue

data class FieldScoreEvaluatorResult(
        val field: ACForm2Field,
        val fieldValue: ACForm2SubmissionNumberFieldValue? = null,
        val error: ACForm2FieldErrorType? = null
)
