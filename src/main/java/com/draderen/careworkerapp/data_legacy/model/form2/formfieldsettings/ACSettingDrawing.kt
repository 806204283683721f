/*
 * Drawing field settings: an optional background image setting and image type. Every value passes
 * validation.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue

data class ACSettingDrawing(val background: ACSettingImage?, val imageType: String? = null): ACSetting() {
    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean = true
}
