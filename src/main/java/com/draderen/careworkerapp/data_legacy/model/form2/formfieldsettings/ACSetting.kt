/*
 * Base type for per-field form settings. Each subclass decides whether a submitted value is valid.
 * All of them share a Gson-mapped pre-populate flag, which has a private setter and so is filled
 * only during deserialization.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.google.gson.annotations.SerializedName

import java.io.Serializable

abstract class ACSetting internal constructor() : Serializable {
    @SerializedName(PRE_POPULATE_FIELD)
    var shouldPrepopulateField: Boolean? = null
        private set
    /**
     * Subclasses get a possibly null value, because a field may not have been filled in yet.
     */
    abstract fun isValid(value: IACForm2SubmissionFieldValue?): Boolean

    companion object {
        const val PRE_POPULATE_FIELD = "pre_populate_field"
    }
}
