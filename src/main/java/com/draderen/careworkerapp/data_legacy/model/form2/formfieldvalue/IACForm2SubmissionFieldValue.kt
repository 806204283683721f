/*
 * Contract for a serializable form field answer: a comparison value, an optional text preview, and
 * a check for whether it holds a value.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Entity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import java.io.Serializable

interface IACForm2SubmissionFieldValue : Serializable {

    val comparisonValue: Any?

    val previewValue: String?

    fun getPreviewValueList(entity: ACForm2Entity? = null, helper: ACForm2EntityPreviewHelper? = null): ArrayList<String>? {
        return null
    }

    /**
     * Unless overridden, serialization reuses comparisonValue.
     */
    val serializedValue: Any?
        get() = comparisonValue

    fun hasValue(field: ACForm2Field? = null): Boolean
}
