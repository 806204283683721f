/*
 * Pairs an option's display name with the value string that submissions are matched against, plus
 * an optional score; validity accepts every value.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.google.gson.annotations.SerializedName

data class ACSettingListNameValue (
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("score")
    val score: Double? = null
): ACSetting() {

    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean {
        return true
    }

}
