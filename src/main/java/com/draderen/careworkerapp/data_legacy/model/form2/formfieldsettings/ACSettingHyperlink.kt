/*
 * Hyperlink field settings with a mutable url and label. Every value passes validation.
 */
package com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings

import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue

data class ACSettingHyperlink(
        var url: String,
        var link_label: String) : ACSetting() {
    override fun isValid(value: IACForm2SubmissionFieldValue?): Boolean = true
    /**
     * A null url becomes "-". A null or empty label falls back to the new url, so updateLink(null)
     * leaves both set to "-".
     */
    fun updateLink(url: String?, label: String? = null) {
        this.url = url ?: "-"
        this.link_label = if (label.isNullOrEmpty()) this.url else label
    }
}
