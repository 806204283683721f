/*
 * Holds a form field together with its current value, error type and visibility, in a form that
 * can be serialized. Two wrappers are equal only when all four parts match.
 */
package com.draderen.careworkerapp.views.form.fields

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import java.io.Serializable

class ACForm2FieldItemWrapper(
    val field: ACForm2Field,
    val value: IACForm2SubmissionFieldValue?,
    var errorType: ACForm2FieldErrorType?,  var visible: Boolean = true
) : Serializable {

    /**
     * errorType and visible are mutable and take part in equals and hashCode, so changing them
     * moves the wrapper to another hash.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is ACForm2FieldItemWrapper)  return false

        if (field != other.field)  return false

        if (value != other.value)  return false

        if (errorType != other.errorType)  return false

        if (visible != other.visible)  return false

        return true

    }

    /**
     * A null value or error hashes as 0. Each part is folded in with a multiplier of 31, so the
     * order of the parts changes the result.
     */
    override fun hashCode(): Int {
        var result = field.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (errorType?.hashCode() ?: 0)
        result = 31 * result + visible.hashCode()
        return result
    }

    override fun toString(): String {
        return "ACForm2FieldItemWrapper(field=$field, value=$value, errorType=$errorType, isVisible=$visible)"
    }
}
