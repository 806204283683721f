/*
 * Holds an image field's size, source and type settings; its validity check accepts every
 * submitted value, including null.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue

data class ACSettingImage(
    val size: String,
    val src: String?,
    val type: String?,
    ) : ACSetting() {

    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean {
        return true
    }

}
